/*
 * Holds one push message, whose fields are mapped to JSON keys through Gson's SerializedName. It
 * is built either from an ISO time string or from stored columns, and the pinned flag doubles as
 * the expanded state that the swipe list reads and writes.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.joda.time.format.ISODateTimeFormat;

public final class PushNews extends PushDataSource.ItemState {
	@SerializedName("_id")
	private Long id;

	@SerializedName("time")
	public final Long time;

	@SerializedName("title")
	public final String title;

	@SerializedName("message")
	public final String message;

	@SerializedName("articleId")
	long articleId;

	@SerializedName("isNow")
	boolean isNow;

	@SerializedName("mode")
	public int mode;

	@SerializedName("mPinned")
	private boolean pinned;

	public PushNews(final Long articleId, final String title, final String message, final String time) {
		this.articleId = articleId;
		// The ISO-8601 text is parsed with its own offset kept, and the instant is stored as epoch
		// milliseconds.
		this.time =	ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(time).getMillis();
		this.title = title;
		this.message = message;
	}

	public PushNews(final Long id, final Long time, final String title, final String message, final long articleId, final int isNow, final int mode) {
		this.id = id;
		this.time = time;
		this.title = title;
		this.message = message;
		this.articleId = articleId;
		// The stored flag is an int; only 1 gives true, and any other value gives false.
		this.isNow = isNow == 1;
		this.mode = mode;
	}

	@Override
	public int getPosition() {
		// Always 0, so SwipeAdapter gives every row the same view type.
		return 0;
	}

	@Override
	public long getId() {
		// Only the second constructor sets id, and returning it unboxes the Long.
		return this.id;
	}

	@Override
	public boolean isExpanded() {
		return this.pinned;
	}

	@Override
	public void setExpanded(final boolean isExpanded) {
		this.pinned = isExpanded;
	}

	public String formatTime() {
		// Shows the stored milliseconds as hours:minutes followed by day.month.year, in the
		// device's time zone and locale.
		return new SimpleDateFormat("HH:mm dd.MM.yyyy", Locale.getDefault()).format(time);
	}

	@Override
	public String toString() {
		return message;
	}
}
