/*
 * Records a ride's path as GPX text on disk and ships it to the server as a zip. startTrack(id,
 * true) writes the header, then appendTrackPoint and appendWaypoint add one line per point to
 * track<id>.gpx and point<id>.gpx under files/tracks, until startTrack(id, false) sets paused and
 * hands writeTrack to the IoExecutor pool. There buildGpxTrack appends a closing block built from
 * the database's stored points and the waypoint file, the track file is zipped, both GPX files are
 * deleted, and processTrackFiles uploads every zip in the directory. A successful upload clears
 * the database points and deletes the zip. The state these steps share is the paused flag, the
 * cached trackDir, and locks held on this and on dbHelper.
 */
package ru.aldera.hivetaxidriverapp.orderprogress;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.provider.Settings;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.aldera.hivetaxidriverapp.demo.R;

import ru.aldera.hivetaxidriverapp.data.DriverState;
import ru.aldera.hivetaxidriverapp.data.database.GpsDbHelper;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.rest.track.RespTrack;
import ru.aldera.hivetaxidriverapp.utils.TimeUtils;
import timber.log.Timber;

/**
 * Writes GPS tracks to GPX files in files/tracks/, zips them and uploads
 * them to the server.
 */
public final class RideTracker {

    /**
     * Used for string resources, the app files directory and the content resolver that supplies
     * the device id.
     */
    private final Context context;
    /**
     * Only its email field is read; it goes into the track header and the closing block's
     * description.
     */
    private final DriverState driverState;
    private final ApiProvider apiProvider;
    /**
     * Besides serving queries, it is the lock object around both the closing query and the
     * post-upload clear, so the two never interleave.
     */
    private final GpsDbHelper dbHelper;

    /**
     * While true, both append methods drop their points; only startTrack with forward=true sets it
     * back to false.
     */
    private boolean paused = false;
    /**
     * Lazily filled by getTrackDir and reused afterwards.
     */
    private String trackDir;

    public RideTracker(Context context, DriverState driverState,
                GpsDbHelper dbHelper, ApiProvider apiProvider) {
        this.context = context;
        this.driverState = driverState;
        this.dbHelper = dbHelper;
        this.apiProvider = apiProvider;
    }

    // -- Public API --

    /**
     * Starts track recording for the given order, or finishes it when forward is false.
     */
    public void startTrack(long orderId, boolean forward) {
        // An id of 0 means there is no order, so neither the flag nor any file is touched.
        if (orderId == 0) return;
        // Set here, before the background job is queued, so points arriving between the finish
        // request and the job are not appended after the closing block.
        paused = !forward;

        // The header is written before returning, so points appended next follow it; closing,
        // zipping and uploading run on the shared pool, off the caller's thread.
        if (forward) {
            writeTrack(orderId, true);
        } else {
            IoExecutor.get().execute(() -> writeTrack(orderId, false));
        }
    }

    /**
     * Appends a single GPS point to the current track file.
     */
    public void appendTrackPoint(long orderId, Location location, long gpsId) {
        // Dropped when there is no order or the track is finishing.
        if (orderId == 0 || paused) return;

        // A non-positive id leaves the comment empty, e.g. gpsId 0 gives "<cmt>gid:;</cmt>".
        String gpsIdStr = gpsId > 0 ? gpsId + "" : "";
        String timeStr = currentTimeIso();

        // One line per point with the raw Location values; the time is the current TimeUtils
        // clock, not the Location's own fix time.
        String gpxData = "<trkpt lat=\"" + location.getLatitude()
                + "\" lon=\"" + location.getLongitude() + "\">"
                + "<time>" + timeStr + "</time>"
                + "<magvar>" + location.getBearing() + "</magvar>"
                + "<speed>" + location.getSpeed() + "</speed>"
                + "<pdop>" + location.getAccuracy() + "</pdop>"
                + "<fix>" + location.getProvider() + "</fix>"
                + "<cmt>gid:" + gpsIdStr + ";</cmt>"
                + "</trkpt>";

        File trackDirFile = new File(getTrackDir());
        String filePath = trackDirFile.toString() + "/track" + orderId + ".gpx";

        // mkdir creates only the "tracks" level; if the directory neither exists nor can be made,
        // the point is dropped without any signal.
        boolean trackDirExists = trackDirFile.exists();
        if (trackDirExists || trackDirFile.mkdir()) {
            appendToFile(gpxData, filePath);
        }
    }

    /**
     * Adds a single waypoint to the point track file.
     */
    public void appendWaypoint(long orderId, Location location, String text, int waypointType) {
        if (orderId == 0 || paused) return;
        if (location == null) return;

        String timeStr = currentTimeIso();

        // Coordinates are cut to six decimals, e.g. 55.75124439 becomes 55.751244.
        BigDecimal lat = new BigDecimal(location.getLatitude())
                .setScale(6, BigDecimal.ROUND_HALF_UP);
        BigDecimal lon = new BigDecimal(location.getLongitude())
                .setScale(6, BigDecimal.ROUND_HALF_EVEN);

        // The caller's text is inserted into the comment element as given, with no escaping.
        String gpxData = "<wpt lat=\"" + lat.doubleValue()
                + "\" lon=\"" + lon.doubleValue() + "\">"
                + "<time>" + timeStr + "</time>"
                + "<magvar>" + location.getBearing() + "</magvar>"
                + "<speed>" + location.getSpeed() + "</speed>"
                + "<pdop>" + location.getAccuracy() + "</pdop>"
                + "<fix>" + location.getProvider() + "</fix>"
                + "<cmt>" + text + "</cmt>"
                + "<sym>" + waypointType + "</sym>"
                + "</wpt>";

        File trackDirFile = new File(getTrackDir());
        // Waypoints live in their own file so buildGpxTrack can place them after the track's
        // closing tags.
        String filePath = trackDirFile.toString() + "/point" + orderId + ".gpx";

        boolean trackDirExists = trackDirFile.exists();
        if (trackDirExists || trackDirFile.mkdir()) {
            appendToFile(gpxData, filePath);
        }
    }

    /**
     * Creates the track file, or closes, zips, and uploads it when forward=false.
     */
    public void writeTrack(long orderId, boolean forward) {
        // Shared by both modes: forward=true appends the header, forward=false appends the closing
        // block, then zips and uploads.
        File trackDirFile = new File(getTrackDir());
        String filePath = getTrackDir() + "/track" + orderId + ".gpx";

        if (!trackDirFile.exists()) {
            trackDirFile.mkdir();
        }

        try {
            // Append mode creates the file when it is absent and otherwise adds to the end.
            FileWriter fw = new FileWriter(filePath, true);

            // The track_heder resource is a format string that takes three arguments: app name,
            // "order <id>" and "callsign <email>".
            String header = String.format(context.getString(ru.aldera.hivetaxidriverapp.demo.R.string.track_heder),
                    context.getResources().getString(R.string.app_name),
                    context.getString(ru.aldera.hivetaxidriverapp.demo.R.string.track_order) + " " + orderId,
                    context.getString(ru.aldera.hivetaxidriverapp.demo.R.string.track_callsign) + " " + driverState.email);
            // Built on every call, so even a forward=true start creates an empty point<id>.gpx;
            // its result is only written when forward is false.
            String gpxTrack = buildGpxTrack(orderId);
            String line = (!forward ? gpxTrack : header) + "\n";
            fw.write(line);
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!forward) {
            // Repeated here because writeTrack is public and can be reached without startTrack.
            paused = true;

            try {
                String file1 = trackDirFile.toString() + "/track" + orderId + ".gpx";
                String file2 = trackDirFile.toString() + "/point" + orderId + ".gpx";
                String zipFile = trackDirFile.toString() + "/track" + orderId + ".zip";

                // Only the track file is zipped; buildGpxTrack has already copied the waypoint
                // lines into it, so point<id>.gpx is deleted without being archived.
                BufferedInputStream origin = new BufferedInputStream(new FileInputStream(file1), 2048);
                FileOutputStream dest = new FileOutputStream(zipFile);
                ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
                byte[] buffer = new byte[2048];

                int l = file1.lastIndexOf("/");
                // The entry holds the bare file name, e.g. "track12.gpx", with no directory path.
                ZipEntry entry = new ZipEntry(file1.substring(l + 1));
                out.putNextEntry(entry);

                int count;

                while ((count = origin.read(buffer, 0, buffer.length)) != -1) {
                    out.write(buffer, 0, count);
                }
                origin.close();
                out.close();

                // The deletes are reached only when zipping finishes without an IOException;
                // otherwise both GPX files stay for the next directory sweep.
                File f = new File(file1);
                if (f.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    f.delete();
                }

                f = new File(file2);
                if (f.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    f.delete();
                }
            } catch (IOException e4) {
                e4.printStackTrace();
            }

            // Shares its lock with the synchronized uploadTrack, so two finishing jobs on the
            // cached pool scan and enqueue one at a time.
            synchronized (this) {
                trackDirFile = new File(getTrackDir());
                if (trackDirFile.exists()) {
                    // Sweeping the whole directory also retries zips whose earlier upload failed,
                    // each time any track finishes.
                    processTrackFiles(trackDirFile);
                }
            }
        }
    }

    // -- GPX building --

    /**
     * Assembles the closing GPX XML from the DB points and the waypoint file.
     */
    @NonNull
    private String buildGpxTrack(long orderId) {
        File trackDirFile;
        // The directory and the point file are created if missing, so the read below has a file
        // even when no waypoint was recorded.
        String fileName = "point" + orderId + ".gpx";
        String trackDir = getTrackDir();

        trackDirFile = new File(trackDir);
        if (!trackDirFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            trackDirFile.mkdir();
        }

        String filePath = trackDir + "/" + fileName;
        File pointFile = new File(filePath);
        if (!pointFile.exists()) {
            // With an empty string this writes a single newline.
            appendToFile("", filePath);
        }

        // Stays null if reading fails; the waypoints are then left out, but the root element is
        // still closed.
        String s = null;
        trackDirFile = new File(trackDirFile.toString());
        File fl = new File(trackDirFile, fileName);

        try {
            FileInputStream fis = new FileInputStream(fl);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            fis.close();
            s = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Opens a second track element with fixed Russian labels, the app name, the order id and
        // the driver email.
        StringBuilder gpx = new StringBuilder("<trk>\n");
        gpx.append("<author>проект ").append(context.getResources().getString(R.string.app_name)).append("</author>\n");
        gpx.append(" <name>Заказ: ").append(orderId).append("</name>\n");
        gpx.append(" <desc>Таксометр - Позывной: ").append(driverState.email).append("</desc>\n");
        gpx.append(" <trkseg>");

        String gpxData;
        // The same lock as the upload callback's clear, so rows cannot vanish halfway through this
        // read.
        synchronized (dbHelper) {
            String line = "\n";
            // Reads every row of the table, ordered by "time", with no filter by order. Columns
            // are read by index: 1 time in milliseconds, 2 latitude, 3 longitude, 8 gps id, 9 to
            // 12 bearing, speed, accuracy and provider.
            Cursor cursor = dbHelper.getDatabaseOrReadable().query(
                    "tablProgressTaximetr", null, null, null, null, null, "time");
            // An empty table leaves gpxData as "\n", giving an empty segment.
            if (cursor.moveToFirst()) {
                do {
                    long time = cursor.getLong(1);
                    DateTimeZone timeZone = DateTimeZone.forTimeZone(TimeUtils.instance.getZone().toTimeZone());
                    DateTime dateTime = new DateTime(time, timeZone);
                    DateTimeFormatter fmt = ISODateTimeFormat.dateTimeNoMillis();
                    String strTime = fmt.print(dateTime);
                    line += "<trkpt lat=\"" + cursor.getDouble(2)
                            + "\" lon=\"" + cursor.getDouble(3) + "\">"
                            + "<time>" + strTime + "</time>"
                            + "<magvar>" + cursor.getString(9) + "</magvar>"
                            + "<speed>" + cursor.getString(10) + "</speed>"
                            + "<pdop>" + cursor.getString(11) + "</pdop>"
                            + "<fix>" + cursor.getString(12) + "</fix>"
                            + "<cmt>gid:" + cursor.getString(8) + ";</cmt>"
                            + "</trkpt>\n";
                } while (cursor.moveToNext());
            }
            cursor.close();
            gpxData = line;
        }

        // The leading closing tags end the segment already written to the track file.
        String tab3 = "</trkseg>\n </trk>\n";
        // The result is: close live segment, close live trk, the new trk with the database points,
        // close it again, the waypoint lines, then "</gpx>".
        String trackData = tab3 + gpx + gpxData + tab3;
        StringBuilder result = new StringBuilder();
        result.append(trackData);
        if (s != null) {
            result.append(s);
        }
        return result.append("</gpx>").toString();
    }

    // -- File I/O --

    private void appendToFile(String newline, String file) {
        try {
            // The file is reopened in append mode on every call. An IOException is printed and
            // swallowed, so the caller goes on and that line is lost.
            FileWriter fw = new FileWriter(file, true);
            fw.write(newline + "\n");
            fw.close();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Formats the TimeUtils clock in its zone as ISO text with seconds and an offset such as
     * +03:00, and no milliseconds.
     */
    private String currentTimeIso() {
        TimeUtils tu = TimeUtils.instance;
        long timeInMills = tu.getCurrentMillis();
        DateTimeZone timeZone = DateTimeZone.forTimeZone(tu.getZone().toTimeZone());
        DateTime dateTime = new DateTime(timeInMills, timeZone);
        DateTimeFormatter fmt = ISODateTimeFormat.dateTimeNoMillis();
        return fmt.print(dateTime);
    }

    /**
     * Computed once from the app's internal files directory; later calls return the cached path.
     */
    private String getTrackDir() {
        if (trackDir != null) {
            return trackDir;
        }
        trackDir = context.getFilesDir().getAbsolutePath() + "/tracks";
        return trackDir;
    }

    // -- GPS point sync / upload --

    /**
     * Uploads a zip track file to the server.
     */
    private synchronized void uploadTrack(long orderId, final File file) {
        try {
            // The body is the zip file's bytes, sent as the multipart field "track" under the
            // zip's own file name.
            RequestBody rb = RequestBody.create(file, MediaType.parse("application/json; charset=UTF-8"));
            MultipartBody.Part part = MultipartBody.Part.createFormData("track", file.getName(), rb);
            // The ANDROID_ID setting identifies the device to the server, next to the fixed
            // package name.
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // enqueue returns at once; the lock on this covers only building and queuing the call,
            // not the response.
            apiProvider.getTrackApi().uploadTrack("ru.aldera.hivetaxidriverapp.demo", deviceId, orderId, part)
                    .enqueue(new Callback<RespTrack>() {
                @Override
                public void onResponse(@NotNull Call<RespTrack> call, @NotNull Response<RespTrack> response) {
                    // Only a successful response clears stored progress and deletes the zip; an
                    // error status or a transport failure keeps the file for a later retry.
                    try {
                        if (response.isSuccessful()) {
                            synchronized (dbHelper) {
                                dbHelper.clearTaximeterPoints();
                            }
                            // The database points are cleared before the zip is deleted; a failed
                            // delete leaves the zip, and the next sweep sends it again.
                            file.delete();
                        }
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }

                @Override
                public void onFailure(@NotNull Call<RespTrack> call, @NotNull Throwable t) {
                    Timber.e(t);
                }
            });
        } catch (Exception e) {
            // A failure while building the request is logged with the order id, and the zip stays
            // for the next sweep.
            String msg = "Ошибка создания запроса отправки трека orderId= " + orderId;
            Timber.e(new RuntimeException("RideTracker::: 594 " + msg, e));
        }
    }

    /**
     * Uploads zipped tracks from the tracks directory; leftover GPX files
     * are finished, zipped and uploaded.
     */
    private void processTrackFiles(File trackDirFile) {
        // A set is used because a track file and its point file would otherwise be processed
        // twice.
        HashSet<String> set = new HashSet<>();
        // Assumes every entry is named track<id> or point<id> with a .gpx or .zip extension; the
        // id must parse as a long.
        for (File fl : trackDirFile.listFiles()) {
            String filename = fl.getName();
            // For "track12.zip", substring(5) gives "12.zip", and dropping four characters leaves
            // the id 12.
            if (filename.endsWith("zip")) {
                String track = filename.substring(5);
                long orderId = Long.parseLong(track.substring(0, track.length() - 4));
                uploadTrack(orderId, fl);
            } else {
                // For "track12.gpx" and "point12.gpx" alike this gives "12.gpx", the shared
                // suffix, so a track left with its waypoint file (zipping failed) or alone is
                // queued once to be finished.
                String track = filename.substring(5);
                set.add(track);
            }
        }
        // Each leftover order is finished the same way writeTrack does it, then uploaded.
        if (set.size() != 0) {
            for (String track : set) {
                // For "12.gpx" this gives id 12, file1 ".../track12.gpx", file2 ".../point12.gpx"
                // and zipFile ".../track12.zip".
                long orderId = Long.parseLong(track.substring(0, track.length() - 4));
                trackDirFile = new File(getTrackDir());
                String file1 = trackDirFile.toString() + "/track" + track;
                String file2 = trackDirFile.toString() + "/point" + track;
                String zipFile = file1.replace(".gpx", ".zip");

                try {
                    // If only the point file was left, append mode creates the track file, which
                    // then holds just the closing block.
                    FileWriter fw = new FileWriter(file1, true);
                    String line = buildGpxTrack(orderId) + "\n";
                    fw.write(line);
                    fw.close();

                    BufferedInputStream origin = new BufferedInputStream(new FileInputStream(file1), 2048);
                    FileOutputStream dest = new FileOutputStream(zipFile);
                    ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
                    byte[] buffer = new byte[2048];

                    int l = file1.lastIndexOf("/");
                    ZipEntry entry = new ZipEntry(file1.substring(l + 1));
                    out.putNextEntry(entry);

                    int count;

                    while ((count = origin.read(buffer, 0, buffer.length)) != -1) {
                        out.write(buffer, 0, count);
                    }
                    origin.close();
                    out.close();

                    File f = new File(file1);
                    if (f.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        f.delete();
                    }
                    f = new File(file2);
                    if (f.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        f.delete();
                    }
                    // Uploaded here, because the directory listing above was taken before this zip
                    // existed.
                    uploadTrack(orderId, new File(zipFile));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
