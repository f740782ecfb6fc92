/*
 * Keeps three SQLite tables in gps.db: news articles, push messages and taximeter track points.
 * Each data method locks on the helper, opens a database handle, runs its query or write and
 * closes the handle before returning, so calls on one instance run one at a time. Push changes are
 * announced on the HiveBus after the handle is closed. Most failures are caught and printed, so
 * callers see null, zero or an unchanged table instead of an exception.
 */
package ru.aldera.hivetaxidriverapp.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Article;
import ru.aldera.hivetaxidriverapp.domain.bus.BusInsertPush;
import ru.aldera.hivetaxidriverapp.domain.bus.BusRecreatePush;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdatePush;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.push.PushNews;

public final class GpsDbHelper extends SQLiteOpenHelper {

    /**
     * Receives BusInsertPush, BusUpdatePush and BusRecreatePush after push rows change; each post
     * happens after the database is closed.
     */
    private final HiveBus bus;

    public GpsDbHelper(Context context, HiveBus bus) {
        // Version 9; any other version on disk triggers onUpgrade or onDowngrade, and both of them
        // drop and recreate every table.
        super(context, "gps.db", null, 9);
        this.bus = bus;
    }

    /**
     * Builds a PushNews from push_news columns in table order (_id, time, title, message,
     * id_message, is_now, mode). If several rows share the time, the last one the cursor yields
     * wins; null comes back when none match or reading fails.
     */
    private PushNews findPushByTime(long time) {
        synchronized (this) {
            Cursor cursor;
            SQLiteDatabase db = getDatabaseOrReadable();
            PushNews pushNews = null;
            try {
                cursor = db.rawQuery("SELECT * FROM push_news WHERE time=" + time, null);
                if (cursor.moveToFirst()) {
                    do {
                        pushNews = new PushNews(
                                Long.parseLong(cursor.getString(0)),
                                Long.parseLong(cursor.getString(1)),
                                cursor.getString(2),
                                cursor.getString(3),
                                Long.parseLong(cursor.getString(4)),
                                Integer.parseInt(cursor.getString(5)),
                                Integer.parseInt(cursor.getString(6))
                        );
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.close();
            return pushNews;
        }
    }

    /**
     * Clears the unread flag on every push with this time, then posts an update and a recreate
     * event.
     */
    public void markPushAsRead(long time) {
        synchronized (this) {
            synchronized (this) {
                SQLiteDatabase db = getWritableDatabase();
                try {
                    ContentValues values = new ContentValues();
                    values.put("is_now", 0);
                    db.update("push_news", values, "time = ?", new String[]{String.valueOf(time)});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                db.close();

                bus.post(new BusUpdatePush());
                bus.post(new BusRecreatePush());
            }
        }
    }

    /**
     * drvId, tagId and gzId go to the taximeterId, orderId and geozoneId columns, while value and
     * actionPoint stay NULL; an exception leaves the row unwritten and is only printed.
     */
    public void insertTaximeterPoint(long time, double lat, double lon, String drvId, String tagId, String gzId, String bearing, String speed, String accuracy, String provider) {
        synchronized (this) {
            synchronized (this) {
                SQLiteDatabase db = getWritableDatabase();

                try {
                    ContentValues values = new ContentValues();
                    values.put("time", time);
                    values.put("lat", lat);
                    values.put("lon", lon);
                    values.put("taximeterId", drvId);
                    values.put("orderId", tagId);
                    values.put("geozoneId", gzId);
                    values.put("bearing", bearing);
                    values.put("speed", speed);
                    values.put("accuracy", accuracy);
                    values.put("provider", provider);
                    db.beginTransaction();
                    db.insert("tablProgressTaximetr", null, values);
                    db.setTransactionSuccessful();
                    db.endTransaction();
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                db.close();
            }
        }
    }

    /**
     * Removes every stored track point regardless of order or time.
     */
    public void clearTaximeterPoints() {
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                db.delete("tablProgressTaximetr", null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.close();
        }
    }

    /**
     * Only BusUpdatePush is posted here, not the BusRecreatePush that markPushAsRead also sends.
     */
    public void deletePush(long time) {
        synchronized (this) {
            synchronized (this) {
                SQLiteDatabase db = getWritableDatabase();
                try {
                    db.delete("push_news", "time=?", new String[]{String.valueOf(time)});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                db.close();

                bus.post(new BusUpdatePush());
            }
        }
    }

    /**
     * Empties table_news only; pushes and track points stay.
     */
    public void clearNews() {
        synchronized (this) {
            synchronized (this) {
                SQLiteDatabase db = getWritableDatabase();
                try {
                    db.delete("table_news", null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                db.close();
            }
        }
    }

    /**
     * mode is matched against the stored value, which insertMessage keeps one below its argument.
     * Rows come newest first, and null is returned instead of an empty list when nothing matches,
     * so callers must check for null.
     */
    public ArrayList<PushNews> getPushes(int mode) {
        synchronized (this) {
            synchronized (this) {
                Cursor cursor;
                SQLiteDatabase db = getDatabaseOrReadable();
                ArrayList<PushNews> pushNewsList = new ArrayList<>();
                try {
                    cursor = db.rawQuery("SELECT * FROM push_news WHERE mode=" + mode + " ORDER BY time DESC", null);
                    if (cursor.moveToFirst()) {
                        do {
                            pushNewsList.add(new PushNews(Long.parseLong(cursor.getString(0)), Long.parseLong(cursor.getString(1)), cursor.getString(2), cursor.getString(3), Long.parseLong(cursor.getString(4)), Integer.parseInt(cursor.getString(5)), Integer.parseInt(cursor.getString(6))));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                db.close();
                return pushNewsList.size() == 0 ? null : pushNewsList;
            }
        }
    }

    /**
     * Tries a writable handle first and falls back to a read-only one only on SQLiteException; the
     * caller closes whichever it gets.
     */
    public SQLiteDatabase getDatabaseOrReadable() {
        synchronized (this) {
            SQLiteDatabase db = null;
            synchronized (this) {
                try {
                    db = getWritableDatabase();
                } catch (SQLiteException e) {
                    db = getReadableDatabase();
                }
            }
            return db;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters because the readers use positional indexes: table_news is _id,
        // title, content, date, is_new_news, articleId, and push_news puts time at 1 and mode at
        // 6.
        db.execSQL("CREATE TABLE table_news (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT DEFAULT NULL, content TEXT NOT NULL, date TEXT NOT NULL, is_new_news  INTEGER NOT NULL DEFAULT 1 , articleId INTEGER NOT NULL DEFAULT 0 );");
        db.execSQL("CREATE TABLE push_news (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER NOT NULL DEFAULT 0, title TEXT DEFAULT NULL, message TEXT NOT NULL, id_message INTEGER NOT NULL DEFAULT 0, is_now INTEGER NOT NULL DEFAULT 1, mode INTEGER NOT NULL DEFAULT 0);");
        db.execSQL("CREATE TABLE tablProgressTaximetr (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, lat REAL, lon REAL, value TEXT DEFAULT NULL, actionPoint TEXT DEFAULT NULL, taximeterId TEXT DEFAULT NULL, orderId TEXT DEFAULT NULL, geozoneId TEXT DEFAULT NULL, bearing TEXT DEFAULT NULL, speed TEXT DEFAULT NULL, accuracy TEXT DEFAULT NULL, provider TEXT DEFAULT NULL);");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS table_news");
        db.execSQL("DROP TABLE IF EXISTS push_news");
        db.execSQL("DROP TABLE IF EXISTS gps");
        db.execSQL("DROP TABLE IF EXISTS tablProgressTaximetr");
        onCreate(db);
    }

    /**
     * Drops the data rather than migrating it; the gps table dropped here is not created by
     * onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS table_news");
        db.execSQL("DROP TABLE IF EXISTS push_news");
        db.execSQL("DROP TABLE IF EXISTS gps");
        db.execSQL("DROP TABLE IF EXISTS tablProgressTaximetr");
        onCreate(db);
    }

    /**
     * Every insert starts as unread (is_new_news 1). articleId has no unique constraint, so
     * inserting the same article twice stores two rows; isExistNews can be checked first.
     */
    public void insertNews(WS_Article ws_news) {
        synchronized (this) {
            synchronized (this) {

                SQLiteDatabase db = getWritableDatabase();
                try {
                    ContentValues values = new ContentValues();
                    values.put("title", ws_news.title);
                    values.put("content", ws_news.content);
                    values.put("articleId", ws_news.articleId);
                    values.put("date", ws_news.date);
                    values.put("is_new_news", 1);

                    db.insert("table_news", null, values);
                } catch (Exception e) {
                    e.printStackTrace();
                    db.close();
                }
                db.close();
            }
        }
    }

    public void insertMessage(long id_push, String content, long time, int mode) {
        synchronized (this) {
            synchronized (this) {
                SQLiteDatabase db = getWritableDatabase();

                try {
                    db.beginTransaction();
                    // Pruning shares the transaction with the insert: rows timed more than
                    // 2592000000 ms (30 days) before the device clock are deleted. The cutoff uses
                    // the current clock, not the time argument, so an old push is still inserted
                    // and removed on a later call.
                    db.delete("push_news", "time<?", new String[]{String.valueOf(System.currentTimeMillis() - 2592000000L)});

                    ContentValues values = new ContentValues();
                    values.put("time", time);
                    values.put("message", content);
                    values.put("id_message", id_push);
                    // Stored mode is the given mode minus 1, so a push inserted with mode 1 is
                    // found by getPushes(0).
                    values.put("mode", mode - 1);

                    // title is not set and is_now takes its default of 1, so the new push starts
                    // unread.
                    db.insert("push_news", null, values);
                    db.setTransactionSuccessful();
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                db.close();

                // The row is read back by time after closing, so BusInsertPush may carry null if
                // the insert failed, or another row with the same time.
                bus.post(new BusInsertPush(findPushByTime(time)));
                bus.post(new BusRecreatePush());
                bus.post(new BusUpdatePush());
            }
        }
    }

    /**
     * Deletes every point recorded at this time, not just one.
     */
    public void deleteTaximeterPoint(long time) {
        synchronized (this) {
            synchronized (this) {
                SQLiteDatabase db = getWritableDatabase();
                try {
                    db.delete("tablProgressTaximetr", "time=?", new String[]{String.valueOf(time)});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                db.close();
            }
        }
    }

    public void deleteNewsByArticleId(Long articleId) {
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            // Unlike the other writers, this has no try/catch, so a database exception reaches the
            // caller.
            db.delete("table_news", "articleId=?", new String[]{String.valueOf(articleId)});
            db.close();
        }
    }

    public ArrayList<WS_Article> getAllNews() {
        synchronized (this) {
            synchronized (this) {
                Cursor c;
                SQLiteDatabase db = getDatabaseOrReadable();
                ArrayList<WS_Article> newsList = new ArrayList<>();
                try {
                    // Highest article ids first. WS_Article takes articleId, title, content and
                    // date from columns 5, 1, 2 and 3, and isNow is true only when is_new_news
                    // reads "1". Returns null when the table is empty.
                    c = db.rawQuery("SELECT * FROM table_news ORDER BY articleId DESC", null);
                    if (c.moveToFirst()) {
                        do {
                            WS_Article news = new WS_Article(Long.parseLong(c.getString(5)), c.getString(1), c.getString(2), c.getString(3));
                            news.isNow = "1".equals(c.getString(4));
                            newsList.add(news);
                        } while (c.moveToNext());
                    }
                    c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                db.close();
                return newsList.size() == 0 ? null : newsList;
            }
        }
    }
    public boolean isExistNews(Long articleId) {
        // Reads the whole row just to test for it, taking the helper's lock inside
        // getNewsByArticleId.
        return getNewsByArticleId(articleId) != null;
    }

    /**
     * The stored article with this id, or null; its isNow flag is the row's is_new_news.
     */
    public WS_Article getNewsByArticleId(Long articleId) {
        synchronized (this) {
            SQLiteDatabase db = getDatabaseOrReadable();
            WS_Article news = null;
            try (Cursor c = db.rawQuery("SELECT * FROM table_news WHERE articleId=?", new String[]{String.valueOf(articleId)})) {
                if (c.moveToFirst()) {
                    news = new WS_Article(Long.parseLong(c.getString(5)), c.getString(1), c.getString(2), c.getString(3));
                    news.isNow = "1".equals(c.getString(4));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.close();
            return news;
        }
    }

    /**
     * Number of stored articles not yet read.
     */
    public int countNewNews() {
        synchronized (this) {
            SQLiteDatabase db = getDatabaseOrReadable();
            int count = 0;
            // Counts rows still at is_new_news 1, which insertNews sets and markNewsAsRead clears;
            // 0 if the query fails.
            try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM table_news WHERE is_new_news=?", new String[]{"1"})) {
                if (c.moveToFirst()) count = c.getInt(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.close();
            return count;
        }
    }

    /**
     * Sets is_new_news to 0 for every row with this articleId; no bus event is posted.
     */
    public void markNewsAsRead(Long articleId) {
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                values.put("is_new_news", 0);
                db.update("table_news", values, "articleId=?", new String[]{String.valueOf(articleId)});
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.close();
        }
    }
}
