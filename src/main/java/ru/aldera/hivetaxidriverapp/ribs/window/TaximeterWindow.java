/*
 * A draggable overlay that shows the running fare and elapsed time of the current in-progress
 * order on top of other apps. show() sets up the WindowManager parameters and a root layout with a
 * WindowTouchListener, inflates the content, restores the saved position and adds the view hidden,
 * then registers on the event bus. Each BusUPDSeconds tick picks the order, follows the foreground
 * app so that each app keeps its own window position, fills in the fare and makes the window
 * visible; hide() unregisters from the bus and removes the view. Positions are kept as Gson JSON
 * in SharedPreferences, keyed by app id, and WindowTouchListener updates them through savePosition
 * and the package-private fields.
 */
package ru.aldera.hivetaxidriverapp.ribs.window;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.DriverState;
import ru.aldera.hivetaxidriverapp.data.RideOrder;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUPDSeconds;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.geo.TaximeterStore;
import ru.aldera.hivetaxidriverapp.geo.TrackingController;
import ru.aldera.hivetaxidriverapp.geo.TripFare;
import ru.aldera.hivetaxidriverapp.utils.AndroidUtils;
import ru.aldera.hivetaxidriverapp.utils.TimeUtils;

public final class TaximeterWindow {

    /**
     * windowManager, layoutParams, rootLayout, context, currentApp, orderId and moved are
     * package-private because WindowTouchListener reads or writes them.
     */
    WindowManager windowManager;
    /**
     * This is the entry for the current app key, and savePosition writes into it; restorePosition
     * therefore has to set it before any drag calls savePosition.
     */
    private WindowPosition position;
    WindowManager.LayoutParams layoutParams;
    LinearLayout rootLayout;
    private TextView rublesView;
    private TextView kopecksView;
    private TextView idleValueView;
    private RideOrder order;

    private LinearLayout taximeterContainer;
    private LinearLayout waitContainer;
    private final HiveBus bus = ((AppComponent2) App.instance.getAppComponent()).eventBus();
    private final DriverState orderStorage = ((AppComponent2) App.instance.getAppComponent()).getDriverState();

    /**
     * This is the key for saved positions, and position code uses "home" in its place when it is
     * null.
     */
    String currentApp;
    private String previousApp;
    final Context context;

    long orderId;

    /**
     * WindowTouchListener sets this to true on touch down and keeps it true while a move stays
     * within 3 px; on touch up, a true value opens ActivityWindowBox.
     */
    boolean moved;
    /**
     * The foreground package seen on the last tick; the position is reloaded only when this
     * changes.
     */
    private String lastPackage = null;

    public TaximeterWindow(Context context) {
        this.context = context;
    }

    /**
     * Every call reads and parses the stored JSON again. When nothing is stored, an empty map is
     * written first so that later reads find one.
     */
    private WindowPositions loadPositions() {
        SharedPreferences prefs = context.getSharedPreferences("preferences_drivers", Context.MODE_PRIVATE);
        String previousJsonString = prefs.getString("w_t_s_pos_", null);
        if (previousJsonString == null) {
            WindowPositions positions = new WindowPositions(new ArrayMap<>());
            savePositions(positions);
            return positions;
        } else {
            Gson gson = new Gson();
            return gson.fromJson(previousJsonString, WindowPositions.class);
        }
    }

    private void createView() {
        LayoutInflater floatInflater = LayoutInflater.from(context);
        // The content is inflated with attach set to false and then added to rootLayout
        // explicitly.
        View layout = floatInflater.inflate(R.layout.section_window_taximetr, rootLayout, false);
        Typeface roboto = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto/Roboto-Light.ttf");
        Typeface robotoBold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto/Roboto-Bold.ttf");

        this.rublesView = (TextView) layout.findViewById(R.id.cost_rub);
        this.kopecksView = (TextView) layout.findViewById(R.id.cost_kop);

        TextView idleTitleView = layout.findViewById(R.id.info_idle);
        idleValueView = layout.findViewById(R.id.info_idle_value);

        rublesView.setTypeface(roboto);
        kopecksView.setTypeface(roboto);
        idleTitleView.setTypeface(roboto);
        idleValueView.setTypeface(robotoBold);

        ImageView iconMenu = layout.findViewById(R.id.ic_menu);


        // Day or night resources are chosen from the theme of the inflated layout's context: the
        // menu icon, the text colour for rubles and kopecks, and the taximeter background.
        boolean isLight = AndroidUtils.isLightTheme(layout.getContext());
        int iconRes = isLight ? R.drawable.ic_window_menu_vert_day : R.drawable.ic_window_menu_vert_night;
        iconMenu.setImageDrawable(ContextCompat.getDrawable(layout.getContext(), iconRes));

        int idleTimerColorRes = isLight ? R.color.window_day : R.color.window_night;
        int idleTimerColor = ContextCompat.getColor(layout.getContext(), idleTimerColorRes);

        int backgroundColorRes = isLight ? R.color.window_bg_day : R.color.window_bg_night;
        int backgroundColor = ContextCompat.getColor(layout.getContext(), backgroundColorRes);

        rublesView.setTextColor(idleTimerColor);
        kopecksView.setTextColor(idleTimerColor);


        waitContainer = layout.findViewById(R.id.cont_wait);
        taximeterContainer = layout.findViewById(R.id.cont_taximetr);


        taximeterContainer.setBackgroundColor(backgroundColor);
        // Before the first tick, order is null, so the taximeter container is shown and the wait
        // container is hidden.
        updateVisibility();

        rootLayout.addView(layout);

        // The position is applied to layoutParams before addView, so the window first appears at
        // its saved place.
        restorePosition();


        // The window stays hidden until a tick with fare data makes it visible.
        rootLayout.setVisibility(View.GONE);

        windowManager.addView(rootLayout, layoutParams);
    }

    /**
     * Each call is a full read, change and write of the positions map; WindowTouchListener calls
     * it on every move event.
     */
    final void savePosition() {
        position.posX = layoutParams.x;
        position.posY = layoutParams.y;
        String keyApp = this.currentApp != null ? this.currentApp : "home";
        WindowPositions positions = loadPositions();
        positions.getPositions().put(keyApp, position);
        savePositions(positions);

    }

    /**
     * A key seen for the first time gets an offset of 13sdp on both axes, which is saved right
     * away; a known key gets its stored x and y.
     */
    private void restorePosition() {
        String keyApp = this.currentApp != null ? this.currentApp : "home";
        WindowPositions savedPositions = loadPositions();
        ArrayMap<String, WindowPosition> positionsMap = savedPositions.getPositions();

        if (!positionsMap.containsKey(keyApp)) {
            positionsMap.put(keyApp, null);
        }

        position = positionsMap.get(keyApp);
        if (position == null) {

            layoutParams.x = context.getResources().getDimensionPixelOffset(com.intuit.sdp.R.dimen._13sdp);
            layoutParams.y = context.getResources().getDimensionPixelOffset(com.intuit.sdp.R.dimen._13sdp);

            position = new WindowPosition(layoutParams.x, layoutParams.y);
            savePosition();
        } else {
            layoutParams.x = position.posX;
            layoutParams.y = position.posY;
        }

        if (windowManager != null) {

            // When this runs from createView, rootLayout has not been added yet, so
            // updateViewLayout can throw; the exception is caught and the coordinates still take
            // effect through the later addView.
            try {
                windowManager.updateViewLayout(rootLayout, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: if the order's display-title taximeter has status 3, the wait container is shown
     * and the taximeter container is hidden; with no order, or any other status, the opposite
     * holds.
     */
    private void updateVisibility() {
        boolean showWaitInfo = true;

        if (order != null) {
            TrackingController begin = TaximeterStore.getInstance().getTaximeter(order.getDisplayTitle());
            if (begin != null && begin.getStatus() == 3) {
                showWaitInfo = false;
            }
        }

        taximeterContainer.setVisibility(showWaitInfo ? View.VISIBLE : View.GONE);
        waitContainer.setVisibility(showWaitInfo ? View.GONE : View.VISIBLE);
    }

    private void savePositions(WindowPositions positions) {
        context.getSharedPreferences("preferences_drivers", Context.MODE_PRIVATE)
                .edit()
                .putString("w_t_s_pos_", new Gson().toJson(positions))
                .apply();
    }

    public void show(String appId) {
        // currentApp is set to appId as given just below, null included; only the position code
        // uses "home" in place of null.
        currentApp = appId != null ? appId : "home";
        bus.register(this);

        currentApp = appId;
        // windowManager and layoutParams are reused across show calls, while rootLayout is rebuilt
        // each time.
        if (windowManager == null) {
            windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        }

        if (layoutParams == null) {
            // Overlay windows use TYPE_PHONE below API 26 and TYPE_APPLICATION_OVERLAY from API 26
            // on; FLAG_NOT_FOCUSABLE leaves key input with the app underneath.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT
                );
            } else {
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT
                );
            }

            // With START|TOP, x and y are offsets from the top-left corner, which is what the
            // touch deltas are added to.
            layoutParams.gravity = Gravity.START | Gravity.TOP;
        }

        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        WindowManager.LayoutParams rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        rootParams.gravity = Gravity.CENTER;
        rootLayout.setLayoutParams(rootParams);

        rootLayout.setOnTouchListener(new WindowTouchListener(this));

        // If createView fails, hide() unregisters from the bus and removes whatever was already
        // added.
        try {
            createView();
        } catch (Exception e) {
            e.printStackTrace();
            hide();
        }
    }

    public void hide() {
        // The bus is unregistered before any null checks. rootLayout itself is kept, but the next
        // show() builds a new one anyway.
        bus.unregister(this);

        if (rootLayout == null) {
            return;
        }

        if (windowManager == null) {
            return;
        }

        try {
            windowManager.removeView(rootLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onBusUPDSeconds(BusUPDSeconds event) {
        ArrayList<RideOrder> rideOrderEntities = (ArrayList<RideOrder>)orderStorage.handler.getInProgressOrders();
        int ordersSize = rideOrderEntities.size();
        // With no in-progress orders the window is hidden, and it stays hidden until a later tick
        // finds one.
        if (ordersSize == 0) {
            hide();
            return;
        }

        // order is reset so that the previous tick's order is not shown once the first order no
        // longer has state 4.
        order = null;

        // only the first non-null order is inspected
        for (RideOrder orderEntity: rideOrderEntities) {
            if (orderEntity == null) {
                continue;
            }

            if (orderEntity.state == 4) {
                order = orderEntity;
            }
            break;
        }

        if (order == null) {
            hide();
            return;
        }

        orderId = order.orderNumber;

        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager == null) {
            hide();
            return;
        }

        // Only the top task is requested; the package of its top activity decides which position
        // key applies.
        List<ActivityManager.RunningTaskInfo> activityManagerRunningTasks = activityManager.getRunningTasks(1);

        if (activityManagerRunningTasks != null && activityManagerRunningTasks.size() != 0) {
            String appIdFromTask = activityManagerRunningTasks.get(0).topActivity.getPackageName();
            // Example: with currentApp "home" and a foreign package P coming to the front,
            // previousApp becomes "home", currentApp becomes P and P's position loads; when this
            // app's own package comes to the front, currentApp goes back to "home".
            if (!appIdFromTask.equals(lastPackage)) {
                if (!"ru.aldera.hivetaxidriverapp.demo".equals(appIdFromTask)) {
                    previousApp = currentApp;
                    currentApp = appIdFromTask;
                } else if (previousApp != null) {
                    currentApp = previousApp;
                }

                lastPackage = appIdFromTask;

                restorePosition();
            }

            TripFare lastCallback = order.fare.get();
            TripFare lastError = order.continuationFare.get();

            // With showExtended set, the continuation fare replaces the normal one.
            if (order.showExtended && lastError != null) {
                lastCallback = lastError;
            }

            // When there is no fare, placeholder text is shown and the method returns before
            // setting visibility, so a window that is still hidden stays hidden.
            if (lastCallback == null) {
                rublesView.setText("Идет пересчет");
                idleValueView.setText("");
                kopecksView.setText("");
                return;
            }

            // totalTime is in milliseconds; for example, 125000 becomes 125 seconds, which is then
            // formatted as a clock.
            long duration = lastCallback.getTotalTime();
            int us = (int)(duration / 1000L);
            idleValueView.setText(TimeUtils.INSTANCE.formatSecondsAsClock(us));



            // Example: 123.456 becomes 12346 cents after rounding, so rubles show 123 and kopecks
            // show 46; 7 kopecks are padded to "07" and underlined.
            float amount = lastCallback.calculateAmount(order).floatValue();
            int cents = Math.round(amount * 100f);
            int totalAmount = cents / 100;
            int kop = cents % 100;
            SpannableString ss = new SpannableString((kop > 9 ? "" : "0") + kop);
            ss.setSpan(new UnderlineSpan(), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rublesView.setText(String.format("%d", totalAmount));
            kopecksView.setText(ss);
            updateVisibility();
            rootLayout.setVisibility(View.VISIBLE);
        } else {
            hide();
            return;
        }
    }
}
