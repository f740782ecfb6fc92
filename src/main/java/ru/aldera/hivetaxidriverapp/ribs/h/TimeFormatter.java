/*
 * Turns a duration in seconds into short clock-style text, either returning it or writing it into
 * a TextView. Both entry points build a Duration, run format, and then read the computed day count
 * and text. format must run before either getter, because until then days is 0 and text is null.
 * bindDuration also enlarges the text and hides the divider once the duration reaches a full day.
 */
package ru.aldera.hivetaxidriverapp.ribs.h;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.ui.helpers.ComponentFactory;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;

public final class TimeFormatter {
    public static String formatDuration(long seconds) {
        final Duration duration = new Duration(seconds);

        return duration.format().getText();
    }

    /**
     * adDivider may be null. With days > 0 the field's text size becomes 20dip and the divider is
     * hidden; otherwise the size is left unchanged and the divider is shown.
     */
    public static void bindDuration(long seconds, View adDivider, TextView field) {
        final Duration duration = new Duration(seconds);

        duration.format();
        int days = duration.getDays();
        String value = duration.getText();
        if (days > 0) {
            field.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        if (adDivider != null) {
            adDivider.setVisibility(days > 0 ? View.GONE : View.VISIBLE);
        }
        field.setText(value);
    }

    private static final class Duration {
        private final long seconds;
        private int days;
        private String text;

        Duration(long seconds) {
            this.seconds = seconds;
        }

        int getDays() {
            return days;
        }

        String getText() {
            return text;
        }

        // Under an hour shows M:SS, otherwise H:MM, prefixed with the day count when there are days
        Duration format() {
            int hours, minutes;
            // Example: 3725 seconds gives minutes 62 and secs 5, then hours 1 and minutes 2, with
            // days 0; h becomes "1:02" and replaces the seconds text.
            minutes = (int) (seconds / 60);
            int secs = (int) (seconds % 60);
            hours = minutes / 60;
            if (hours > 0) {
                minutes = minutes % 60;
            }
            days = hours / 24;
            if (days > 0) {
                hours = hours % 24;
            }
            String minutesText = "" + (minutes < 10 ? "0" : "") + minutes;
            String h;
            if (!(hours > 0 || days > 0)) {
                h = ComponentFactory.concatStringInt("", minutes);
            } else {
                h = (hours < 10 && days > 0 ? ComponentFactory.concatStringInt("0", hours) : String.valueOf(hours)) + ":" + minutesText;
            }
            String hourText = ComponentFactory.concatThree(h, ":", "" + (secs < 10 ? "0" : "") + secs);
            if (hours > 0 || days > 0) {
                hourText = h;
            }
            if (days > 0) {
                // The day suffix is read from the app's string resources through the global App
                // component, so this needs the application instance to be set up.
                hourText = days + ((AppComponent2) App.instance.getAppComponent()).getContext().getResources().getString(R.string.vft_day_valye_small) + " " + hourText;
            }
            text = hourText;
            return this;
        }
    }

}
