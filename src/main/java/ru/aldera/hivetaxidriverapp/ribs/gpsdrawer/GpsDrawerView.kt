/*
 * Renders a GPS diagnostics drawer. Once attached, it loads two icon animations and then collects
 * the interactor's four flows into the radio group, the clock text, the location fields and the
 * status icon. Taps on the two source buttons check the button and pass the choice to the
 * interactor. The status field is shared between updateStatus and two animation listeners that
 * restart each other, so the icon pulses as long as the latest status is not OK. The animations
 * must be loaded before the status flow is collected, because updateStatus starts them.
 */
package ru.aldera.hivetaxidriverapp.ribs.gpsdrawer

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.OnClick
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.utils.TimeUtils

@SuppressLint("ViewConstructor")
class GpsDrawerView(viewModel: GpsDrawerInteractor, parentViewGroup: ViewGroup) : BaseFrameLayout<GpsDrawerInteractor>(viewModel, parentViewGroup.context) {

    override val layoutId: Int = R.layout.f_gps_driver

    @BindView(R.id.fg_ic_status_gps) internal lateinit var icStatusGps: ImageView
    @BindView(R.id.fg_title) internal lateinit var title: TextView
    @BindView(R.id.fg_time) internal lateinit var timeCurrent: TextView
    @BindView(R.id.fg_get_time_gps) internal lateinit var timeGps: TextView
    @BindView(R.id.fg_lat) internal lateinit var valueLat: TextView
    @BindView(R.id.fg_lon) internal lateinit var valueLon: TextView
    @BindView(R.id.fg_accur) internal lateinit var valueAccur: TextView
    @BindView(R.id.fg_speed) internal lateinit var valueSpeed: TextView
    @BindView(R.id.fg_monitor_time_start_gps) internal lateinit var timeStartGps: TextView
    @BindView(R.id.fg_monitor_timeout_current_google) internal lateinit var errTipeCountGoogle: TextView
    @BindView(R.id.fg_monitor_timeout_current_gps) internal lateinit var errTipeCountGps: TextView
    @BindView(R.id.fg_monitor_timeout_count) internal lateinit var errAllCount: TextView
    @BindView(R.id.fg_gps_radio_group) internal lateinit var gpsRadioGroup: RadioGroup

    /**
     * Latest status, written by updateStatus before any animation starts; both listeners read it
     * to decide whether to keep pulsing. It holds ERROR until the first emission.
     */
    private var status: LocationCheckResult = LocationCheckResult.ERROR
    /**
     * Set in onAttachedToWindow; reading either lateinit animation before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mEnlargeAnimation: Animation
    private lateinit var mShrinkAnimation: Animation


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Both animations are loaded and wired before any collector is launched, so the first
        // updateStatus call finds them ready.
        mEnlargeAnimation = AnimationUtils.loadAnimation(context, R.anim.enlarge)
        mShrinkAnimation = AnimationUtils.loadAnimation(context, R.anim.shrink)
        mEnlargeAnimation.setAnimationListener(enlargeListener)
        mShrinkAnimation.setAnimationListener(shrinkListener)

        // Any source-change event resets the selection to the GPS button and blanks the three
        // timeout counters, which are written nowhere else in this class.
        viewModel.observeSourceChange()
                    .onEach {
                        gpsRadioGroup.check(R.id.fg_gps)
                        errTipeCountGps.text = null
                        errTipeCountGoogle.text = null
                        errAllCount.text = null
                    }
                    .launchIn(scope)
        viewModel.observeTimeText()
                    .onEach {
                        this.timeCurrent.text = it ?: context.getString(R.string.fg_err_timer_app)
                        this.timeCurrent.setTextColor(ContextCompat.getColor(context, if (null == it) R.color.bg_danger_gps else R.color.text_white))
                    }
                    .launchIn(scope)
        viewModel.observeLocation()
                    .onEach {
                        timeGps.text = null
                        valueLat.text = null
                        valueLon.text = null
                        valueAccur.text = "${null}${context.getString(R.string.edit_metr)}"
                        valueSpeed.text = null
                    }
                    .launchIn(scope)
        viewModel.observeGpsStatus()
                    .onEach { updateStatus(it) }
                    .launchIn(scope)

        // Location source: 0 is GPS, 1 is Google API
        when(LocationMonitor.getProviderType().toInt()) {
            // Sets the initially checked button from the monitor's provider type; any value other
            // than 0 or 1 leaves the group unchanged.
            0 -> {
                gpsRadioGroup.check(R.id.fg_gps)
            }
            1 -> {
                gpsRadioGroup.check(R.id.fg_google)
            }
        }
    }

    /**
     * The button is checked here before the interactor is told, so the UI shows the choice without
     * waiting for any flow emission.
     */
    @OnClick(R.id.fg_gps)
    fun onGpsClick() {
        gpsRadioGroup.check(R.id.fg_gps)
        viewModel.selectGps()
    }
    @OnClick(R.id.fg_google)
    fun onGoogleClick() {
        gpsRadioGroup.check(R.id.fg_google)
        viewModel.selectGoogle()
    }

    @SuppressLint("SetTextI18n")
    private fun updateStatus(value: LocationCheckResult) {
        var image: Int

        timeStartGps.text = TimeUtils.instance.formatTimestamp(viewModel.getStartTimeMillis())
        status = value

        icStatusGps.clearAnimation()
        when (value) {
            LocationCheckResult.OK -> {
                image = R.drawable.fg_ic_gps_ok
                // Names the active provider; a provider type other than 0 or 1 leaves the title
                // empty.
                title.text = when(LocationMonitor.getProviderType().toInt()) {
                    0 -> "GPS"
                    1 -> "GoogleApi"
                    else -> ""
                }
                title.setTextColor(ContextCompat.getColor(context, R.color.text_white))
            }
            LocationCheckResult.BAD_ACCURACY -> {
                image = R.drawable.fg_ic_gps_searsh
                title.setText(R.string.fg_err_accuracy)
                title.setTextColor(ContextCompat.getColor(context, R.color.bg_extra))
                icStatusGps.startAnimation(mEnlargeAnimation)
            }
            LocationCheckResult.ERROR -> {
                image = R.drawable.fg_ic_gps_error
                icStatusGps.startAnimation(mEnlargeAnimation)

                title.setText(R.string.fg_init)
                title.setTextColor(ContextCompat.getColor(context, R.color.fg_color_danger))

                // Without a usable fix, every location field is overwritten with a placeholder,
                // replacing any earlier values.
                this.timeGps.text = "--"
                valueLat.text = "--"
                valueLon.text = "--"
                valueAccur.text = "--"
                valueSpeed.text = "--"
            }
            LocationCheckResult.FAKE_GPS -> {
                image = R.drawable.fg_ic_gps_fake_gps
                icStatusGps.startAnimation(mEnlargeAnimation)
                title.text = "FakeGPS"
                title.setTextColor(ContextCompat.getColor(context, R.color.fg_color_danger))
            }
        }
        // Every branch assigns image, so the icon always switches to the drawable for the new
        // status.
        icStatusGps.setImageResource(image)
    }

    /**
     * enlargeListener and shrinkListener start each other when they end, looping enlarge, shrink,
     * enlarge while status is not OK. Once an OK status is stored, the current animation ends
     * without a successor.
     */
    private val enlargeListener = object : Animation.AnimationListener {

        override fun onAnimationEnd(animation: Animation) {
            if (status != LocationCheckResult.OK) {
                icStatusGps.startAnimation(mShrinkAnimation)
            }
        }
        override fun onAnimationRepeat(animation: Animation) {}
        override fun onAnimationStart(animation: Animation) {}
    }

    private val shrinkListener = object : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation) {
            if (status != LocationCheckResult.OK) {
                icStatusGps.startAnimation(mEnlargeAnimation)
            }
        }
        override fun onAnimationRepeat(animation: Animation) {}
        override fun onAnimationStart(animation: Animation) {}
    }
}
