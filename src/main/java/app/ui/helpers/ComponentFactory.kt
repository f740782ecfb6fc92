/*
 * Gathers static wiring helpers for dependency injection, plus small string, arithmetic and view
 * utilities. Each provider method builds a Dagger factory from a module and upstream providers and
 * wraps it in DoubleCheck. The returned Provider therefore creates its object on the first get()
 * and returns that same instance afterwards. The dialog helpers get a builder from a parent, build
 * a component and put it in a router tagged with a title. The remaining methods stand alone, and
 * wherever a String? argument is null, the concatenations write "null".
 */
package app.ui.helpers

import android.os.Parcel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.measurement.internal.zzfw
import com.google.android.play.core.internal.ag
import com.google.android.play.core.tasks.i
import dagger.internal.DoubleCheck
import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WsChatConnector
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogArgs
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorInteractor
import ru.aldera.hivetaxidriverapp.ribs.filters.FiltersInteractor
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractorFactory
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractor
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractorFactory
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatConnectorProvider
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatModule
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractorFactory
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogInteractorFactory
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogModule
import ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorFactory
import ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorModule
import ru.aldera.hivetaxidriverapp.ribs.filters.FiltersModule
import ru.aldera.hivetaxidriverapp.ribs.filters.FiltersModuleFactory
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsInteractor
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsInteractorFactory
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsModule

object ComponentFactory {
    /**
     * Each call returns a new caching provider, so sharing one connector means sharing the
     * returned Provider.
     */
    @JvmStatic
    fun chatProvider(module: ChatModule): Provider<WsChatConnector> = DoubleCheck.provider(ChatConnectorProvider(module))

    @JvmStatic
    fun defaultDialogProvider(module: DefaultDialogModule, dependency: Factory<DefaultDialogModel>): Provider<DefaultDialogInteractor> {
        return DoubleCheck.provider(DefaultDialogInteractorFactory(module, dependency))
    }

    @JvmStatic
    fun editDialogProvider(module: EditDialogModule, dependency: Factory<EditDialogArgs>): Provider<EditDialogInteractor> {
        return DoubleCheck.provider(EditDialogInteractorFactory(module, dependency))
    }

    @JvmStatic
    fun filterEditorProvider(
        module: FilterEditorModule,
        firstProvider: Provider<Int>,
        secondProvider: Provider<DriverState>,
        thirdProvider: Provider<FilterEditorInteractor.RadarEditorCallback>
    ): Provider<FilterEditorInteractor> {
        // DoubleCheck calls the factory's get() only on the first get() of the returned provider.
        return DoubleCheck.provider(FilterEditorFactory(module, firstProvider, secondProvider, thirdProvider))
    }

    @JvmStatic
    fun filtersProvider(
        module: FiltersModule,
        firstProvider: Provider<DriverState>,
        secondProvider: Provider<FiltersInteractor.FiltersListener>
    ): Provider<FiltersInteractor> {
        return DoubleCheck.provider(FiltersModuleFactory(module, firstProvider, secondProvider))
    }

    @JvmStatic
    fun standsProvider(
        module: StandsModule,
        firstProvider: Provider<DriverState>,
        secondProvider: Provider<HiveBus>
    ): Provider<StandsInteractor> {
        return DoubleCheck.provider(StandsInteractorFactory(module, firstProvider, secondProvider))
    }

    /**
     * The component is built through a new builder from parent, with otherModel as its model.
     */
    fun buildDefaultDialog(
        parent: DefaultDialogBuilderProvider,
        builderName: String,
        model: DefaultDialogModel,
        modelName: String,
        otherModel: DefaultDialogModel
    ): DefaultDialogComponent = parent.defaultDialogBuilder().setModel(otherModel).build()

    /**
     * The title is stored as the router's tag.
     */
    fun createDefaultDialogRouter(component: DefaultDialogComponent, title: String): DefaultDialogRouter {
        val router = DefaultDialogRouter(component)
        router.tag = title
        return router
    }

    /**
     * The inflater comes from source's context, but the view is inflated for root. When attach is
     * true and root is non-null, inflate returns root rather than the new view.
     */
    @JvmStatic
    fun inflateView(source: ViewGroup, layoutRes: Int, root: ViewGroup?, attach: Boolean): View =
        LayoutInflater.from(source.context).inflate(layoutRes, root, attach)

    fun bindButtonText(button: Button, visibility: Int, textRes: Int) {
        button.visibility = visibility
        // The string is resolved through the button's own resources, so their configuration
        // decides which text is used.
        button.text = button.resources.getString(textRes)
    }

    /**
     * The three logMessage methods differ only in the middle call of the chain after zzat().
     */
    fun logMessageZzb(service: zzfw, message: String?) {
        service.zzat().zzb().zza(message)
    }

    fun logMessageZze(service: zzfw, message: String?) {
        service.zzat().zze().zza(message)
    }

    fun logMessageZzk(service: zzfw, message: String?) {
        service.zzat().zzk().zza(message)
    }

    fun concatFragment(s: String?, fragment: Fragment?) {
        val text = s + fragment
    }

    fun appendFourStrings(builder: StringBuilder, first: String?, second: String?, third: String?, fourth: String?) {
        builder.append(first)
        builder.append(second)
        builder.append(third)
        builder.append(fourth)
    }

    /**
     * The parcel is recycled after the binder is read, so the caller must not use it afterwards. A
     * null binder gives a null wrapper.
     */
    fun readObjectWrapper(parcel: Parcel): IObjectWrapper? {
        val wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder())
        parcel.recycle()
        return wrapper
    }

    fun submitTask(client: ag, name: String?, args: Array<Any?>): i<Any> {
        client.d(name, *args)
        return i<Any>()
    }

    /**
     * capacity only presizes the builder and does not limit the length of the result.
     */
    fun concatStringWithCapacity(capacity: Int, s: String?, value: Int): String = StringBuilder(capacity).append(s).append(value).toString()

    fun concatMixedParts(capacity: Int, s: String?, first: Int, s1: String?, second: Int): String = StringBuilder(capacity).append(s).append(first).append(s1).append(second).toString()

    fun concatThreeStrings(capacity: Int, s: String?, s1: String?, s2: String?): String = StringBuilder(capacity).append(s).append(s1).append(s2).toString()

    /**
     * Shifts value by offset, scales it and adds base: value 5, offset 2, scale 3 and base 1 give
     * (5 - 2) * 3 + 1 = 10.
     */
    fun lerpDouble(value: Double, offset: Double, scale: Double, base: Double): Double {
        return (value - offset) * scale + base
    }

    fun lerpFloat(value: Float, offset: Float, scale: Float, base: Float): Float {
        return (value - offset) * scale + base
    }

    @JvmStatic
    fun concatStringInt(s: String?, i: Int): String = s + i

    fun concatIntWrapped(s: String?, i: Int, s1: String?): String = s + i + s1

    fun concatIntPair(s: String?, i: Int, s1: String?, second: Int): String = s + i + s1 + second

    fun concatLong(s: String?, l: Long): String = s + l

    fun concatFragmentWrapped(s: String?, fragment: Fragment?, s1: String?): String = s + fragment + s1

    fun concatObject(s: String?, o: Any?): String = s + o

    /**
     * The buffer is local, so the result is the same as concatStrings.
     */
    fun concatStringBuffer(s: String?, s1: String?): String = StringBuffer().append(s).append(s1).toString()

    fun concatStrings(s: String?, s1: String?): String = s + s1

    @JvmStatic
    fun concatThree(s: String?, s1: String?, s2: String?): String = s + s1 + s2

    /**
     * Changes the passed buffer and returns its whole contents, including anything it already
     * held.
     */
    fun appendToBuffer(buffer: StringBuffer, s: String?, s1: String?): String {
        buffer.append(s)
        buffer.append(s1)
        return buffer.toString()
    }

    fun roundScaledSum(first: Float, second: Float, scale: Float): Int {
        // Math.round on a float rounds half up: (1.2 + 0.3) * 2.5 is 3.75 and gives 4, while a
        // product of -2.5 gives -2.
        return Math.round((first + second) * scale)
    }

    /**
     * Like appendToBuffer, these builder methods return the builder's entire contents, not just
     * the appended parts.
     */
    fun appendIntAndString(builder: StringBuilder, i: Int, s: String?): String {
        builder.append(i)
        builder.append(s)
        return builder.toString()
    }

    fun appendTwoStrings(builder: StringBuilder, s: String?, s1: String?): String {
        builder.append(s)
        builder.append(s1)
        return builder.toString()
    }

    fun appendThreeStrings(builder: StringBuilder, s: String?, s1: String?, s2: String?): String {
        builder.append(s)
        builder.append(s1)
        builder.append(s2)
        return builder.toString()
    }

    /**
     * Only the first count arguments are passed. A smaller count drops the rest, a larger one pads
     * with nulls, and a negative count throws NegativeArraySizeException. For args a, b, c and
     * count 2, only a and b are used.
     */
    fun formatWithArgs(args: Array<Any?>, count: Int, format: String, description: String): String = String.format(format, *args.copyOf(count))

    fun newStringBuffer(s: String?): StringBuffer = StringBuffer().append(s)

    fun newStringBuilder(s: String?): StringBuilder = StringBuilder().append(s)

    fun newStringBuilderChar(s: String?, c: Char): StringBuilder = StringBuilder().append(s).append(c)

    fun newStringBuilderIntString(s: String?, i: Int, s1: String?): StringBuilder = StringBuilder().append(s).append(i).append(s1)

    fun newStringBuilderPair(s: String?, s1: String?): StringBuilder = StringBuilder().append(s).append(s1)

    /**
     * The error has no message. The ClassNotFoundException becomes its cause, and initCause
     * returns the error typed as Throwable.
     */
    fun toNoClassDefError(exception: ClassNotFoundException): Throwable = NoClassDefFoundError().initCause(exception)

    // A null string counts as "null", like String.valueOf
    fun lengthPlus(s: String?, i: Int): Int = s.toString().length + i

    @JvmStatic
    fun callsProvider(
        module: CallsModule,
        firstProvider: Provider<DriverState>,
        secondProvider: Provider<AppConfig>,
        thirdProvider: Provider<HiveBus>
    ): Provider<CallsInteractor> {
        return DoubleCheck.provider(CallsInteractorFactory(module, firstProvider, secondProvider, thirdProvider))
    }

    @JvmStatic
    fun carsProvider(module: CarsModule, firstProvider: Provider<DriverState>): Provider<CarsInteractor> {
        return DoubleCheck.provider(CarsInteractorFactory(module, firstProvider))
    }
}
