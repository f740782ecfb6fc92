/*
 * Lets a Moshi builder that registers this object map JSON strings to Joda DateTime values and
 * back, using the ISO format with date, hours, minutes, seconds and fraction.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

class DateTimeAdapter {

	@FromJson
	fun fromJson(dateTime: String): DateTime {
		return ISODateTimeFormat.dateHourMinuteSecondFraction().parseDateTime(dateTime)
	}

	@ToJson
	fun toJson(dateTime: DateTime): String {
		return ISODateTimeFormat.dateHourMinuteSecondFraction().print(dateTime)
	}
}
