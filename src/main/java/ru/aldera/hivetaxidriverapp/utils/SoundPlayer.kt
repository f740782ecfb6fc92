/*
 * Plays the app's alert sounds and keeps their settings in the "soundsettings" preferences: the
 * volume, the pre-order switch and a chosen sound URI for each sound key. Numbered alerts go
 * through one lazily built SoundPool. playSound turns a sound id into a user URI or a bundled raw
 * resource, loads it, caches the sample id and hands it to startStream. Single sounds, such as
 * previews and ride start and end, go through one MediaPlayer that stopAll and release tear down.
 * ensureSoundPool must run before playSound, because every SoundPool call is skipped while the
 * pool is null.
 */
package ru.aldera.hivetaxidriverapp.utils

import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.media.SoundPool
import android.media.SoundPool.OnLoadCompleteListener
import android.net.Uri
import android.provider.MediaStore
import android.util.SparseIntArray
import java.io.FileNotFoundException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.model.SoundUiModel

class SoundPlayer(private val context: Context) {

    /**
     * Stays null until ensureSoundPool runs, and goes back to null after release.
     */
    private var soundPool: SoundPool? = null
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Maps a sound id to the bundled raw resource used when no URI is saved for its key. Ids 8 and
     * 9 share one resource but resolve to different keys in getSoundKey, so they can differ once a
     * URI is chosen.
     */
    private val soundResIds = SparseIntArray(11).apply {
        append(0, R.raw.beep) // got_new_order
        append(1, R.raw.confirm)
        append(2, R.raw.offer1) // order_offer1
        append(3, R.raw.offer2) //order_offer2
        append(4, R.raw.work_order)
        append(5, R.raw.change_call)
        append(6, R.raw.pre_order) // pre_order
        append(7, R.raw.alert_status)
        append(8, R.raw.push)
        append(9, R.raw.push)
        append(10, R.raw.close_tariff)
    }
    /**
     * Maps a sound id to the SoundPool sample id from load. It is cleared on release because
     * sample ids belong to the released pool.
     */
    private val loadedSoundIds: SparseIntArray = SparseIntArray()
    /**
     * Holds the sample id last passed to play, not a stream id, or -1 when nothing has started;
     * findCurrentSoundId maps it back to a sound id.
     */
    private var currentStreamId = -1
    /** The stream ID that play() returned for the sound now playing; stop() takes this one. */
    private var playingStreamId = 0
    private val preferences =
        context.getSharedPreferences("soundsettings", Context.MODE_PRIVATE)

    init {
        // The flag is written only when the coroutine finishes, so a SoundPlayer built before then
        // runs the migration again.
        if (!preferences.getBoolean("full_migrated", false)) {
            val preferenceKeys = arrayOf(
                "got_new_order",
                "order_offer1",
                "order_offer2",
                "pre_order",
                "push_sound",
                "news_sound",
                "close_tariff_sound"
            )
            GlobalScope.launch {
                // we need to migrate sounds and settings from old realization.
                val ringtoneManager = RingtoneManager(context)
                // The old settings stored a position in this ringtone list. moveToPosition fails
                // for a position past the end, for example 5 in a list of 3, so that key keeps no
                // URI.
                val cursor = ringtoneManager.cursor
                val oldPreferences = context.getSharedPreferences(
                    "preferences_drivers",
                    Context.MODE_PRIVATE
                )
                for (preferenceKey in preferenceKeys) {
                    val index = oldPreferences.getInt(preferenceKey, -1)
                    if (index != -1 && cursor.moveToPosition(index)) {
                        val soundUri = ringtoneManager.getRingtoneUri(index)
                        setSoundUri(preferenceKey, soundUri)
                    }
                }

                // Old values missing from the old preferences fall back to full volume and an
                // enabled pre-order sound.
                val defaultSoundValue = oldPreferences.getFloat("getDefSoundValue", 1.0f)
                val isPreOrderEnabled = oldPreferences.getBoolean("enabled_pre_order", true)
                preferences.edit()
                    .putFloat("volume", defaultSoundValue)
                    .putBoolean("is_preorder_sound_enable", isPreOrderEnabled)
                    .putBoolean("full_migrated", true).apply()
                if (preferences.contains("migrated")) {
                    preferences.edit()
                        .remove("migrated").apply()
                }
            }
        }
    }

    /**
     * Read on every call, so a setVolume change applies to the next sound; the value is used for
     * both channels.
     */
    val volume: Float
        get() = preferences.getFloat("volume", 1f)

    /**
     * Play sound file from SoundPool
     * @param loop Flag which shows whether method should play sound cyclically or only for once
     * @param streamId id which allows SoundPool to identify which track should be played
     */
    private fun startStream(loop: Boolean, streamId: Int) {
        // Stops the tracked stream before starting another. Play uses priority 1, loop -1
        // (forever) or 0 (once), and rate 1.
        val prevStreamId = currentStreamId
        if (prevStreamId != -1) {
            soundPool?.stop(playingStreamId)
        }
        currentStreamId = streamId
        val result = (soundPool?.play(
            streamId,
            volume,
            volume, 1, if (loop) -1 else 0, 1f
        )
            ?: 0)
        playingStreamId = result
        // A play result of 0 means the stream did not start. The pool is rebuilt and the sample
        // cache emptied, so the next playSound loads the sound again.
        if (result == 0) {
            stopAll()
            release()
            ensureSoundPool()
        }
    }

    fun release() {
        loadedSoundIds.clear()
        mediaPlayer?.release()
        mediaPlayer = null
        soundPool?.release()
        soundPool = null
        currentStreamId = -1
    }

    /**
     * Keeps the pool but forgets the cached samples, so the next playSound reloads from the
     * currently saved URI.
     */
    fun clearLoadedSounds() {
        loadedSoundIds.clear()
    }

    fun removeSoundKey(soundKey: String) {
        preferences.edit().remove(soundKey).apply()
    }

    /**
     * Scans the cache for the sample id in currentStreamId. For example, with {0→5, 3→7} and
     * currentStreamId 7 it returns 3; it returns -1 when nothing is playing.
     */
    fun findCurrentSoundId(): Int {
        for (pos in loadedSoundIds.size() - 1 downTo 0) {
            if (loadedSoundIds.valueAt(pos) == currentStreamId) {
                return loadedSoundIds.keyAt(pos)
            }
        }
        return -1
    }

    fun getSoundUri(key: String?): Uri? {
        val soundUri = preferences.getString(key, null)
        // A null result means no URI is saved, so callers fall back to the bundled sound.
        return if (soundUri != null) Uri.parse(soundUri) else null
    }

    /**
     * Reads only the title on the IO dispatcher. The model gets position -1 because it does not
     * come from the ringtone list.
     */
    suspend fun loadSoundData(uri: Uri): SoundUiModel? = withContext(Dispatchers.IO) {
        var soundModel: SoundUiModel? = null
        val contentResolver: ContentResolver = context.contentResolver
        val cursor: Cursor? = contentResolver.query(
            uri, arrayOf(
                MediaStore.Audio.Media.TITLE
            ), null, null, null
        )
        if (cursor != null) {
            // The result stays null when the cursor is null or empty, or the title column is null.
            val title: String? = if (cursor.moveToFirst()) cursor.getString(0) else null
            if (title != null) {
                soundModel = SoundUiModel(
                    -1,
                    title,
                    uri,
                    false
                )
            }
            cursor.close()
        }
        return@withContext soundModel
    }

    /**
     * Does nothing when a pool already exists, so callers may invoke it before every play.
     */
    fun ensureSoundPool() {
        if (soundPool == null) {
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
            soundPool = SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .build()
        }
    }

    fun isPreorderSoundEnabled() = preferences.getBoolean("is_preorder_sound_enable", true)

    /**
     * Runs on the main dispatcher and emits one list. Each model's id is its position in the
     * TYPE_ALL ringtone list, and a ringtone whose title query returns a null cursor is left out,
     * so ids can have gaps.
     */
    fun loadRingtonesList(): Flow<List<SoundUiModel>> {
        return flow {
            val soundList = withContext(Dispatchers.Main) {
                val ringtones = mutableListOf<SoundUiModel>()
                val manager = RingtoneManager(context)
                manager.setType(RingtoneManager.TYPE_ALL)
                val contentResolver: ContentResolver = context.contentResolver
                val ringtoneCursor = manager.cursor
                for (pos in 0 until ringtoneCursor.count) {
                    val uri: Uri = manager.getRingtoneUri(pos)
                    val cursor: Cursor? = contentResolver.query(
                        uri, arrayOf(
                            MediaStore.Audio.Media.TITLE
                        ), null, null, null
                    )
                    if (cursor != null) {
                        cursor.moveToFirst()
                        ringtones.add(
                            SoundUiModel(
                                pos,
                                cursor.getString(0),
                                uri,
                                false
                            )
                        )
                    }
                    cursor?.close()
                }
                return@withContext ringtones
            }
            emit(soundList)
        }
    }

    fun playSound(soundId: Int, loop: Boolean) {
        // If the sample is already loaded, playback starts at once and no load or listener is
        // needed.
        if (loadedSoundIds.indexOfKey(soundId) > -1) {
            val loadedSoundId: Int = loadedSoundIds.get(soundId)
            startStream(loop, loadedSoundId)
            return
        }
        val uri: Uri? = getSoundUri(getSoundKey(soundId))
        // The pool keeps one listener, so each call replaces it. The listener is set before load
        // so a quick completion is not missed; it caches the sample and starts it with this call's
        // loop flag.
        soundPool?.setOnLoadCompleteListener(object : OnLoadCompleteListener {
            override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
                loadedSoundIds.put(soundId, sampleId)
                startStream(loop, sampleId)
            }
        })
        // A saved URI that can't be opened has its key removed, and playback falls through to the
        // bundled resource. The return after load keeps the bundled resource from being loaded as
        // well.
        if (uri != null) {
            try {
                val fileDescriptor: AssetFileDescriptor? =
                    context.contentResolver.openAssetFileDescriptor(uri, "r")
                if (fileDescriptor != null) {
                    soundPool?.load(fileDescriptor, 1)
                    return
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                removeSoundKey(getSoundKey(soundId))
            } catch (e: NullPointerException) {
                e.printStackTrace()
                removeSoundKey(getSoundKey(soundId))
            }
        }

        // An unknown sound id gives resource 0. A load result of 0, including a null pool,
        // triggers the same rebuild as in startStream.
        val localStreamId: Int = soundPool?.load(context, soundResIds.get(soundId), 1) ?: 0
        if (localStreamId == 0) {
            stopAll()
            release()
            ensureSoundPool()
        }
    }

    /**
     * Waits one second on the main thread, then plays the bundled end-ride sound at the stored
     * volume. The player is kept in mediaPlayer so stopAll can stop it.
     */
    fun playEndRideSound() {
        GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            val player = MediaPlayer.create(context, R.raw.end_ride)
            player.setVolume(volume, volume)
            player.start()
            mediaPlayer = player
        }
    }

    fun playSoundFile(key: String, soundUri: Uri?) {
        // The previous preview is stopped and released before a new player is made.
        mediaPlayer?.stop()
        mediaPlayer?.release()
        val player = if (soundUri != null) {
            MediaPlayer.create(context, soundUri)
        } else {
            // These keys match getSoundKey, with news_sound and push_sound both falling to the
            // push resource.
            val soundId = when (key) {
                "got_new_order" -> R.raw.beep
                "pre_order" -> R.raw.pre_order
                "order_offer1" -> R.raw.offer1
                "order_offer2" -> R.raw.offer2
                "close_tariff_sound" -> R.raw.close_tariff
                else -> R.raw.push
            }
            MediaPlayer.create(context, soundId)
        }
        // create() gives null for a sound that can't be opened, such as a deleted user file.
        player?.setVolume(volume, volume)
        player?.start()
        mediaPlayer = player
    }

    /**
     * Same as playEndRideSound, but with a three-second delay and the start-ride sound.
     */
    fun playStartRideSound() {
        GlobalScope.launch(Dispatchers.Main) {
            delay(3000)
            val player = MediaPlayer.create(context, R.raw.start_ride)
            player.setVolume(volume, volume)
            player.start()
            mediaPlayer = player
        }
    }

    fun setPreorderSoundEnabled(isEnabled: Boolean) {
        preferences.edit().putBoolean("is_preorder_sound_enable", isEnabled).apply()
    }

    fun setSoundUri(key: String?, uri: Uri) {
        preferences.edit().putString(key, uri.toString()).apply()
    }

    fun setVolume(value: Float) {
        preferences.edit().putFloat("volume", value).apply()
    }

    /**
     * The pool is touched only if something was started. autoPause pauses every active stream,
     * then the tracked stream is stopped. mediaPlayer is nulled so later calls don't touch a
     * released player.
     */
    fun stopAll() {
        if (soundPool != null && currentStreamId != -1) {
            soundPool?.autoPause()
            soundPool?.stop(playingStreamId)
        }
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        currentStreamId = -1
    }

    /**
     * Stops whatever stream id the caller passes and marks nothing as current, without touching
     * the MediaPlayer.
     */
    fun stopStream(streamId: Int) {
        soundPool?.autoPause()
        soundPool?.stop(streamId)
        currentStreamId = -1
    }

    /**
     * Maps a sound id to its preference key. Ids 1 and 6 share pre_order, and ids 4, 5, 7 and 8
     * fall to push_sound.
     */
    private fun getSoundKey(soundId: Int): String {
        return when (soundId) {
            0 -> "got_new_order"
            1, 6 -> "pre_order"
            2 -> "order_offer1"
            3 -> "order_offer2"
            9 -> "news_sound"
            10 -> "close_tariff_sound"
            else -> "push_sound"
        }
    }
}
