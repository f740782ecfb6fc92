package ru.aldera.hivetaxidriverapp.geo;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.AppConfig;
import ru.aldera.hivetaxidriverapp.data.DriverState;
import ru.aldera.hivetaxidriverapp.data.RideOrder;
import ru.aldera.hivetaxidriverapp.data.database.GpsDbHelper;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffDTO;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.domain.bus.BusAccuracySensor;
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewGood;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.orderprogress.IoExecutor;
import ru.aldera.hivetaxidriverapp.orderprogress.RideTracker;
import ru.aldera.hivetaxidriverapp.orderprogress.motion.MotionSensorMonitor;
import ru.aldera.hivetaxidriverapp.utils.AppUtils;
import ru.aldera.hivetaxidriverapp.utils.TimeUtils;

/**
 * Класс-счетчик для такси по одному заказу
 * Ведет запись GPS-трека, расчет сумм, затраченного времени и т.п.
 * Данные счетчика сохраняются для восстановления после выгрузки приложения из памяти.
 * Для возобновления используется ключ label.
 */

public final class TripMeter extends TrackingController {

    final private DriverState driverState = ((AppComponent2)App.instance.getAppComponent()).getDriverState();   // состояние водителя
    final private AppConfig appConfig = ((AppComponent2)App.instance.getAppComponent()).getAppConfig();      // параметры
    final private LocationMonitor locationMonitor; // Для определения текущего географического положения.
    final private GpsDbHelper gpsDbHelper;      // Класс для работы с базой данных, хранящей промежуточные данные трека
    final private RideTracker rideTracker;      // логгер событий заказа
    final private HiveBus bus;                 // для шины Otto

    private final ArrayList<GpsPoint> points; // список всех записанных точек данного заказа
    private ArrayList<GpsPoint> pendingPoints;// список точек-событий, восстановленных из хранилища
    // до возобновления счетчика
    boolean fareChanged;

    private GpsPoint lastLocationPoint;

    // 0 - остановлен, 2 - идет расчет, 3 - простой, 4 - простой на паузе
    private int state;

    private long startTime;

    private MotionSensorMonitor watchdog;

    // время, когда был включен простой
    private long pauseStart;

    private GpsPoint anchorPoint;

    // признак того, что начался пересчет тарифа и еще не закончился
    private boolean calculating;
    private boolean calculatedOnce;

    private ClassicTariff currentTariff;

    TripMeter(ClassicTariff tariff) {
        ((AppComponent2)App.instance.getAppComponent()).getDriverState();
        locationMonitor = ((AppComponent2)App.instance.getAppComponent()).getLocationMonitor();
        gpsDbHelper = ((AppComponent2)App.instance.getAppComponent()).getGpsDbHelper();
        rideTracker = ((AppComponent2)App.instance.getAppComponent()).getRideTracker();
        bus = ((AppComponent2)App.instance.getAppComponent()).eventBus();

        points = new ArrayList<>();
        pendingPoints = new ArrayList<>();

        fareChanged = false;
        state = 0;
        pauseStart = 0L;
        calculating = false;
        calculatedOnce = false;
        currentTariff = tariff;
    }

    /**
     * Запись точки в БД
     */
    private synchronized void writeRecord(long time, double lat, double lon, String label, String orderId,
                                                 String fenceId, String bearing, String speed, String accuracy, String prov) {
        synchronized (gpsDbHelper) {
            gpsDbHelper.insertTaximeterPoint(time, lat, lon, label, orderId, fenceId, bearing, speed, accuracy, prov);
        }
    }

    /**
     * Метод добавляет точку в список
     * @param point - запись-точка
     */
    @SuppressLint("DefaultLocale")
    private void addPoint(GpsPoint point) {
        // Если точка находится в прошлом, перемещаем ее в будущее на 1 мс
        GpsPoint lastPoint  = points.get(points.size()-1);
        if(point.time <= lastPoint.time)
            point.time = lastPoint.time + 1;

        points.add(point);

        // сохраняем точки в хранилище, для возможности восстановления после завершения работы ОС
        if (point.type != 0)
            TaximeterStore.getInstance().saveValue(label, String.format("spoint %d", point.time), String.format("%d", point.type));
        else if (point.origin != null) {
            String value = new Gson().toJson(point.origin);
            TaximeterStore.getInstance().saveValue(label, String.format("fare %d", point.time), value);
        }
    }

    /**
     * Обновление состояния заказа
     * @param newState - новое состояние
     */
    private void setState(int newState){
        state = newState;
    }

    /**
     * Удаление выбросовых точек указывающих на ошибочные значения GPS-приемника
     * @param point Добавляемая точка
     * @param lastPoint Предыдущая точка
     */
    private void removeOutlierPoint(GpsPoint point, GpsPoint lastPoint) {
        int size = points.size();
        // Needs more than three points so that the point before lastPoint is a track point and not
        // the starting tariff point.
        if (size <= 3)
            return;

        // проверяются только обычные точки трека (без тарифа и без отметки события)
        boolean plainPoint = lastPoint.origin == null && lastPoint.type == 0;
        if (!plainPoint)
            return;

        GpsPoint last2Point  = points.get(size-3);
        boolean plainPoint2 = last2Point.origin == null && last2Point.type == 0;
        if (!plainPoint2)
            return;

        // isMoving() is true while the car moves or the sensor is not exact. When the sensor
        // reports a standing car, the check is skipped and the previous point is always dropped;
        // otherwise it is dropped only when its implied speed falls outside 2..36 m/s.
        if (watchdog == null || watchdog.isMoving()){
            float dS = lastPoint.distanceTo(point);
            // dt can be as small as 1 ms after the time bump in addLocation, which gives a very
            // large speed, so such a point counts as an outlier.
            float dt = Math.abs((lastPoint.time - point.time) / 1000f);
            float speed = dS / dt;
            boolean stupidPoint = (speed < 2) || (speed > 36);
            if (!stupidPoint)
                return;
        }

        // Removes lastPoint, the point between last2Point and the new point.
        GpsPoint removedPoint = points.remove(size-2);
        points.trimToSize();

        // удаляем выкинутую из расчёта точку из БД
        if (!isContinued()) {
            synchronized (gpsDbHelper) {
                gpsDbHelper.deleteTaximeterPoint(removedPoint.time);
            }
        }
    }

    /**
     * Изменение состояния простоя
     */
    private synchronized void advanceState(boolean onMove) {

        // Movement during a paused idle first resumes it (state 2), so the branch below then
        // starts a new idle instead of doing nothing.
        if (onMove && state == 4) pause(false);

        long now = TimeUtils.INSTANCE.getCurrentMillis();
        if (state == 2) {
            if (!isContinued())
                rideTracker.appendWaypoint(getTripId(), locationMonitor.getLastLocation(),
                        "включен простой", 4);

            long offsetMillis = TimeUtils.INSTANCE.getCurrentMillis();
            addPoint(new GpsPoint(offsetMillis, 1));
            anchorPoint = lastLocationPoint;
            pauseStart = now;
            setState(3);
        } else if (state == 3) {
            long safeInterval = appConfig.getTaximeterIdleSafeInterval() * 1000L;

            // An idle that lasted past the safe interval is closed with an end mark (type 2). A
            // shorter one is undone: its start mark is reverted and removed from storage, so it is
            // never charged.
            if (now - pauseStart > safeInterval) {
                addPoint(new GpsPoint(now, 2));

                if (!isContinued())
                    rideTracker.appendWaypoint(getTripId(), locationMonitor.getLastLocation(),
                            "простой отключен", 5);
            } else {
                clearSpointMarks();
            }
            setState(2);
        }
    }

    /**
     *
     * @return ID заказа
     */
    private long getTripId() {
        // The label must contain at least two space-separated parts, the second being a numeric
        // trip id. Otherwise this throws.
        return Long.parseLong(label.split(" ")[1]);
    }

    private boolean isContinued() {
        return label.endsWith("Cont");
    }

    private void clearSpointMarks(){
        // Walks backwards and reverts only the newest idle-start mark (type 1), clearing every
        // cached snapshot on the way so the next calculation rebuilds them.
        for (int pos = points.size() -1; pos >= 0; pos--) {
            GpsPoint point = points.get(pos);

            point.source = null;
            if (point.type == 1) {
                point.type = 0;
                // удаляем отметку включения простоя из хранилища
                TaximeterStore store = TaximeterStore.getInstance();
                String key = "spoint " + point.time;
                synchronized (store) {
                    ((AppComponent2) App.instance.getAppComponent()).getContext()
                            .getSharedPreferences("TaximeterList", 0).edit().remove("A" + label + key).apply();
                }
                break;
            }
        }
    }

    // Загрузка сохраненных в БД точек трека с момента старта таксометра.
    // Сохраненные локально точки-события вставляются в список по времени.
    private int loadPoints(int state) {
        synchronized (gpsDbHelper) {
            SQLiteDatabase db = gpsDbHelper.getDatabaseOrReadable();
            Cursor cursor = db.query("tablProgressTaximetr",
                    new String[] {"time", "lat", "lon"},
                    "time >= " + startTime, null, null, null, "time");
            if(cursor.moveToFirst()) {
                do {
                    long time = cursor.getLong(0);
                    double lat = cursor.getDouble(1);
                    double lon = cursor.getDouble(2);
                    GpsPoint point = new GpsPoint(lat, lon, time);

                    // Merges the stored event points into the database track by time. Events with
                    // the same time come before the track point.
                    while (pendingPoints.size() != 0 && pendingPoints.get(0).time <= point.time) {
                        state = applyPoint(state, pendingPoints.get(0));
                        pendingPoints.remove(0);
                        pendingPoints.trimToSize();
                    }

                    points.add(point);
                } while(cursor.moveToNext());
            }
            // The cursor and database are closed whether or not any row exists.
            cursor.close();
            db.close();
        }
        // Returns the type of the last applied event (0 if none); resume maps it to a meter state.
        return state;
    }

    // Добавление восстановленной точки-события при восстановлении заказа
    // @see loadPoints
    private int applyPoint(int state, GpsPoint point) {
        if (point.type != 0 || point.origin != null)
            points.add(point);

        if (point.type != 0)
            state = point.type;

        if (point.type == 1)
            // простой включен
            pauseStart = point.time;

        return state;
    }

    @Override
    public TripFare openSession(RideOrder order) {
        if (state == 0) return null;

        if (calculating) return null;

        if (calculatedOnce) {
            return calculateFare(order, TimeUtils.INSTANCE.getCurrentMillis());
        }
        else if (TimeUtils.INSTANCE.getCurrentMillis() == 0) {
            return null;
        }
        else {
            // пересчет тарифа выполняем в фоновом потоке
            IoExecutor.get().execute(new TariffSaveTask(this, order));
            return null;
        }
    }

    @Override
    public void handleEvent(Tariff tariff) {
        IoExecutor.get().submit(() -> applyTariffChange(tariff));
    }

    @Override
    public void setActive(boolean active) {
        advanceState(active);
    }

    @Override
    public int getStatus() {
        return state;
    }

    /**
     * Запуск таксометра
     * @param tariff - текущий тариф для заказа
     * @param now - системное время запуска
     */
    @Override
    public synchronized void onUpdate(Tariff tariff, long now) {
        if(watchdog == null) {
            watchdog = new MotionSensorMonitor();
            watchdog.start();
        }

        ClassicTariff newTariff = (ClassicTariff)tariff;
        currentTariff = newTariff;
        // время начала отсчета затраченного времени
        startTime = now;
        state = 2;

        GpsPoint firstPoint = new GpsPoint(newTariff, now);
        // добавляем "нулевую" точку - точку старта с тарифом
        points.clear();
        points.add(firstPoint);

        TaximeterStore.getInstance().saveValue(label, "start", "" + startTime);
        bus.register(this);

        if (!isContinued()) {
            synchronized (gpsDbHelper) {
                // A fresh trip wipes old database points. A continued trip keeps them, because
                // they belong to the shared track.
                gpsDbHelper.clearTaximeterPoints();
            }

            final Location location = locationMonitor.getLastLocation();
            if (location != null) {
                writeRecord(startTime, location.getLatitude(), location.getLongitude(), label,
                        String.valueOf(getTripId()), String.valueOf(currentTariff.getRegionId()),
                        String.valueOf(location.getBearing()), String.valueOf(location.getSpeed()),
                        String.valueOf(location.getAccuracy()), location.getProvider());
            }

            rideTracker.startTrack(getTripId(), true);

            rideTracker.appendWaypoint(getTripId(), location,"старт таксометра:\n" + AppUtils.getDeviceReport(), 0);

            // включен таксометр
            final GpsPoint startPoint = new GpsPoint(TimeUtils.INSTANCE.getCurrentMillis() + 500, 25);
            addPoint(startPoint);
        }
    }

    /**
     * Останавливает таксометр
     */
    @Override
    public synchronized void close() {
        bus.unregister(this);
        // the ride is over: its track is closed, zipped and uploaded
        if (!isContinued()) rideTracker.startTrack(getTripId(), false);
        if(watchdog != null) {
            watchdog.stop();
            watchdog = null;
        }
        state = 0;
    }

    /**
     * Расчет тарифа (стоимость, время, текущие тариф, километры и т.п.)
     * @param order - текущий заказ
     * @param now - текущее время
     */
    synchronized public TripFare calculateFare(RideOrder order, long now) {
        WS_TariffDTO dto = isContinued() ? order.nextTariff : order.tariff;
        if (dto == null) return null;

        calculating = true;

        GpsPoint lastPoint = null;
        TaximeterSnapshot lastSnapshot = null;
        ClassicTariff lastClassicTariff = null;
        int lastType = 0;

        TripFare result = new TripFare();

        try {
            long safeIntervalInMillis = appConfig.getTaximeterIdleSafeInterval() * 1000L;
            // The idle start is still inside the safe interval, so the idle can be cancelled
            // without charge. The remaining milliseconds are reported for the countdown; for a 60
            // s interval that began 15 s ago, duration is 45000.
            boolean isSpoint = now - pauseStart <= safeIntervalInMillis;
            if (state == 3 && isSpoint) {
                result.finished = true;
                // для отображения обратного таймера
                result.duration = safeIntervalInMillis - (now - pauseStart);
            }

            result.changeCount = state;

            FareSegment lastFence = null;

            for (int i = 0, size = points.size(); i < size; i++) {

                GpsPoint point = points.get(i);

                // Задается для первой точки с тарифом
                if (lastFence == null && point.origin != null)
                    lastFence = result.getOrCreateSegment(point.origin.getRegionId());

                // сохраненное состояние расчета используется, только если оно относится к этому заказу
                TaximeterState fsm = (point.source != null && point.source.sessionId == order.createdMillis)
                        ? point.source.taximeterState
                        : null;

                if (lastPoint == null) {

                    double lat = 0.0, lon = 0.0;

                    // Сперва используем координаты заказа
                    float[] coordinates = order.getCoordinates();
                    if (coordinates != null) {
                        // Order coordinates are stored longitude first, so index 1 is latitude and
                        // index 0 is longitude.
                        lat = coordinates[1];
                        lon = coordinates[0];
                    }
                    else {
                        // Далее пытаемся использовать текущие координаты водителя
                        Location location = locationMonitor.getLastLocation();
                        if (location != null) {
                            lat = location.getLatitude();
                            // Falls back to the driver's last known fix when the order has no
                            // coordinates; if that is also null, the fence lookup runs with lat
                            // and lon left at 0.0.
                            lon = location.getLongitude();
                        }
                    }

                    long geoFenceId = driverState.geofenceIndex
                            .findGeometryId((float)lat, (float)lon, dto.conditions);


                    point.source = new TaximeterSnapshot(order, dto, geoFenceId);
                } else {
                    // Points after pauseStart are charged as idle only while the safe interval has
                    // not yet expired.
                    boolean calcIdleState = isSpoint && point.time > pauseStart;

                    long duration = Math.abs(point.time - lastPoint.time);
                    float distance = point.distanceTo(lastPoint);

                    point.source = new TaximeterSnapshot(lastSnapshot, duration, distance,
                            lastClassicTariff, lastType, lastFence, fsm, calcIdleState, this);
                }

                switch (point.type) {
                    case 1: lastType = 1; break;
                    case 2: lastType = 0; break;
                    case 3: lastType = 2; break;
                    case 4: lastType = 0; break;
                }

                lastPoint = point;
                lastSnapshot = point.source;

                if (point.origin != null) {
                    lastFence = result.getOrCreateSegment(point.origin.getRegionId());
                    lastClassicTariff = point.origin;
                }

                // для точек старше 200 шагов сохраненное состояние сбрасывается
                if (i >= 200) {
                    // Snapshots 200 or more steps back lose their saved state, which caps memory
                    // on long trips. Once the loop passes 200 points, this keeps the final
                    // snapshot non-empty only for recent steps.
                    TaximeterState fsmState = points.get(i - 200).source.taximeterState;
                    fsmState.taximeter = null;
                    fsmState.fsmState = null;
                    fsmState.isEmpty = true;
                }

            }

            // Time not yet covered by the snapshot chain: the whole interval from startTime to now
            // minus what the last point already accounts for. For example, with a start at 0, now
            // at 600000 ms and 540000 ms covered, 60000 ms is added as a final step with zero
            // distance.
            long elapsed = now - startTime - lastSnapshot.elapsedTime;
            TaximeterSnapshot tripState = result.tripState = new TaximeterSnapshot(lastSnapshot, elapsed, 0f,
                    lastClassicTariff, lastType, lastFence, null, isSpoint, this);

            result.tariff = order.lastTariffCheck;
            result.price = order.price;

            TaximeterState finalState = tripState.taximeterState;
            result.fsmState = finalState.fsmState;
            // An empty final state means the chain could not be continued, so every snapshot's
            // saved state is dropped and the whole fare is recalculated from the first point by
            // recursion.
            if (finalState.isEmpty) {
                if (fareChanged) {
                    fareChanged = false;
                }

                // очищаем все наработки и пересчитываем все тарифы
                for (GpsPoint p : points) {
                    if (p.source != null)
                        p.source.taximeterState = null;
                }

                return calculateFare(order, now);
            }

            GeoFenceExplanations.apply(result);
            return result;
        }
        finally {
            // Runs on every exit, including the early recursive return and exceptions. calculatedOnce
            // is set after any calculation, so only the first openSession queues TariffSaveTask;
            // later ones calculate at once and return the fare that OrderTracker hands on.
            calculating = false;
            calculatedOnce = true;
        }
    }

    public synchronized void resume() {
        bus.register(this);

        if (watchdog == null) {
            watchdog = new MotionSensorMonitor();
            watchdog.start();
        }

        if (!isContinued())
            rideTracker.appendWaypoint(getTripId(), locationMonitor.getLastLocation(),
                    "рестарт таксометра (восстановление)", 1);

        // Шаг 1: первая точка - точка старта с тарифом
        GpsPoint point = new GpsPoint(currentTariff, startTime);
        points.clear();
        points.add(point);

        // Шаг 2: сортируем восстановленные точки-события по времени
        if (pendingPoints.size() > 1)
            Collections.sort(pendingPoints, OrderComparator.INSTANCE);

        // загружаем точки трека из БД
        int newState = loadPoints(0);

        // Шаг 3: применяем оставшиеся локальные точки
        for (GpsPoint pendingPoint : pendingPoints)
            newState = applyPoint(newState, pendingPoint);

        // Maps the last event type to a state: an idle start (1) means idling (3), an idle pause
        // (3) means paused (4), and anything else means counting (2).
        switch (newState) {
            case 1: {
                state = 3;
                break;
            }
            case 3: {
                state = 4;
                break;
            }
            default: {
                state = 2;
                break;
            }
        }
        pendingPoints.clear();
        // pendingPoints is null after resume, so restoreRecord must not be called after this
        // point.
        pendingPoints = null;
    }

    /**
     * Постановка простоя на паузу и возобновление
     * @param onWait - сначала завершить текущий простой
     */
    public synchronized void pause(boolean onWait) {

        if (onWait && state == 3) setActive(false);

        if (state == 2) {
            long offsetMillis = TimeUtils.INSTANCE.getCurrentMillis();
            addPoint(new GpsPoint(offsetMillis, 3));

            if (!isContinued())
                rideTracker.appendWaypoint(getTripId(), locationMonitor.getLastLocation(), "простой на паузе", 6);

            setState(4);
        }
        else if (state == 4){

            if (!isContinued())
                rideTracker.appendWaypoint(getTripId(), locationMonitor.getLastLocation(),
                        "возобновление просчета простоя (после паузы)", 7);

            addPoint(new GpsPoint(TimeUtils.INSTANCE.getCurrentMillis(), 4));
            setState(2);
        }
    }

    @Subscribe
    public void onBusAccuracySensor(BusAccuracySensor event) {

        if (isContinued() || event == null) return;

        // запись датчика ускорения/движения в журнал событий
        String accuracyReport = "Датчик ускорения/движения: ";
        int accuracy = event.accuracy;
        switch (accuracy) {
            case 0:
                accuracyReport += "откл., требуется калибровка";
                break;
            case 1:
                accuracyReport += "откл., низкая точность";
                break;
            case 2:
                accuracyReport += "допустимая точность";
                break;
            case 3:
                accuracyReport += "высокая точность";
                break;
        }
        rideTracker.appendWaypoint(
                getTripId(), locationMonitor.getLastLocation(), accuracyReport, 2);
    }

    /**
     * Обработка шины Otto на новые данные о позиции
     * @param message - полученный от наблюдателя объект
     */
    @Subscribe
    public void onNewLocation(BusLocationNewGood message) {

        if (message == null || message.location == null || state == 0)
            return;

        // Location handling runs on the IO executor to keep the bus thread free, and state is
        // checked again under the lock there.
        IoExecutor.get().submit(() -> addLocation(message));
    }

    public void applyTariffChange(Tariff tariff) {
        ClassicTariff newTariff = (ClassicTariff) tariff;
        long now = TimeUtils.INSTANCE.getCurrentMillis();
        synchronized(this) {
            if (state == 0) return;

            // Each tariff point copies its included distance and time, minimum (nightRate),
            // discount, markup and start fee onto a fresh copy. After the loop, the latest earlier
            // tariff's values win.
            for (GpsPoint point : points) {
                if (point.origin != null) {
                    newTariff = new ClassicTariff(newTariff);
                    ClassicTariff origin = point.origin;
                    newTariff.includedDistance = origin.includedDistance;
                    newTariff.includedTime = origin.includedTime;
                    newTariff.nightRate = origin.nightRate;
                    newTariff.discount = origin.discount;
                    newTariff.markup = origin.markup;
                    newTariff.startFee = origin.startFee;
                }
            }

            addPoint(new GpsPoint(newTariff, now));

            if (!isContinued())
                rideTracker.appendWaypoint(getTripId(), locationMonitor.getLastLocation(),"изменение/установка геозоны/тарифа", 2);

            currentTariff = newTariff;
        }
    }

    public void addLocation(BusLocationNewGood message) {

        Location location = message.location;

        synchronized(this) {
            if (state == 0) return;

            if (!isContinued() && location != null)
                rideTracker.appendTrackPoint(getTripId(), location, currentTariff.getRegionId());

            // Отслеживаем местоположение водителя - пишем в базу для построения трека
            GpsPoint point = new GpsPoint(location);

            GpsPoint lastPoint = points.get(points.size() - 1);

            // Same strictly increasing time rule as in addPoint.
            if (point.time <= lastPoint.time) point.time = lastPoint.time + 1;
            lastLocationPoint = point;
            // Заносим данные в список
            points.add(point);

            if (!isContinued()) {
                // Записываем в базу данных
                writeRecord(point.time, point.latitude, point.longitude, label,
                        String.valueOf(getTripId()), String.valueOf(currentTariff.getRegionId()),
                        String.valueOf(point.bearing), String.valueOf(point.speed),
                        String.valueOf(point.accuracy), point.provider);
            }
            driverState.handler.updateDriverLocation(location);

            // обрабатываем выброс точки на треке
            removeOutlierPoint(point, lastPoint);

            // Leaving the idle start point by more than 100 m ends the idle. If no fix existed
            // when the idle began, the first fix after it becomes the anchor.
            if (state == 3 && anchorPoint != null && anchorPoint.distanceTo(lastLocationPoint) > 100f)
            // если удалились от точки начала простоя более чем на 100 м,
            // то простой завершается
                advanceState(false);
            else if (state == 3 && anchorPoint == null) {
                anchorPoint = lastLocationPoint;
            }
        }
    }

    public boolean restoreRecord(String key, String value) {
        if (key.equals("start")) {
            startTime = Long.parseLong(value);
            return true;
        }
        else if (key.startsWith("spoint ")) {
            // 7 is the length of "spoint "; the remainder is the point time in milliseconds.
            long time = Long.parseLong(key.substring(7));
            int type = Integer.parseInt(value);
            pendingPoints.add(new GpsPoint(time, type));
            return true;
        }
        else if (key.startsWith("fare ")) {
            // 5 is the length of "fare ".
            long time = Long.parseLong(key.substring(5));
            ClassicTariff tariff = new Gson().fromJson(value, ClassicTariff.class);
            pendingPoints.add(new GpsPoint(tariff, time));
        }
        return true;
    }
}
