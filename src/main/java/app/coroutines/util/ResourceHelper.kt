/*
 * Holds top-level helpers, most of which drive kotlinx.coroutines internals directly: starting
 * suspend blocks with or without the dispatcher, converting between Result values and job
 * completion states, delays, context element lookups and sending uncaught exceptions to a handler.
 * The file-level suppressions let these helpers reach library-internal members such as
 * makeCompletingOnce and resumeCancellableWith. The other functions are separate small utilities
 * for okio byte strings and buffers, decimal and float rounding, duration text, theme colors and
 * reflection. No function keeps state of its own; each works only on its receiver and arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(InternalCoroutinesApi::class)
@file:JvmName("ResourceHelper")

package app.coroutines.util

import android.content.Context
import android.util.TypedValue
import androidx.annotation.ColorInt
import java.io.Closeable
import java.io.EOFException
import java.lang.reflect.Field
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CompletedWithCancellation
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DefaultDelay
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobImpl
import kotlinx.coroutines.handleCoroutineExceptionImpl
import kotlinx.coroutines.internal.ContextScope
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.resumeCancellableWith
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.unboxState
import okio.Buffer
import okio.SegmentedByteString
import okio.internal.HEX_DIGIT_CHARS

internal fun <T> unwrapResult(state: Any?, continuation: Continuation<T>): Result<T> =
    if (state is CompletedExceptionally) createFailure(state.cause) else Result.success(state as T)

// Index of the segment that holds the byte at pos
internal fun SegmentedByteString.binarySearchSegment(pos: Int): Int {
    val directory = this.directory
    var low = 0
    var high = this.segments.size - 1
    // Searches the first segments.size entries of directory for pos + 1. Suppose the entries are
    // 3, 7, 10 and pos is 3, so key is 4. Mid 1 holds 7, so high becomes 0. Mid 0 holds 3, so low
    // becomes 1 and the loop ends. With pos 2, key 3 matches index 0 exactly.
    val key = pos + 1

    while (low <= high) {
        val mid = (low + high) ushr 1
        val midVal = directory[mid]

        when {
            midVal < key -> low = mid + 1
            midVal > key -> high = mid - 1
            else -> return mid
        }
    }

    // (-(low + 1)).inv() equals low, so a miss returns the first index whose entry is greater than
    // key; in the pos 3 example, that index is 1.
    return (-(low + 1)).inv()
}

internal fun roundHalfUp(decimal: BigDecimal?): BigDecimal {
    val safe = decimal?.setScale(2, RoundingMode.HALF_UP) ?: BigDecimal(0)
    val rounded = safe.setScale(0, RoundingMode.HALF_UP)
    // The fraction is dropped only when it is zero after rounding: 3.001 becomes 3.00 and then 3,
    // while 2.005 becomes 2.01 and keeps scale 2. compareTo ignores scale, which is why 3 and 3.00
    // compare equal here.
    return if (rounded.compareTo(safe) == 0) rounded else safe
}

internal fun Field.setQuietly(obj: Any, value: Any) {
    try {
        set(obj, value)
    } catch (ignore: IllegalAccessException) {
    }
}

internal fun Continuation<Unit>.resumeSafely(continuation: Continuation<*>) {
    try {
        // Resumes the receiver through its context's interceptor in cancellable mode. Anything
        // thrown while dispatching is delivered as a failure to continuation, and the cast
        // requires that to be an AbstractCoroutine.
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        val result = createFailure<Any?>(e)
        (continuation as AbstractCoroutine<Any?>).resumeWith(result)
    }
}

internal fun <R, T> (suspend R.() -> T).startCoroutineCancellable(receiver: R, completion: Continuation<T>, onCancellation: ((Throwable) -> Unit)?) {
    try {
        // Wraps the new coroutine with the context's dispatcher and resumes it cancellably,
        // passing onCancellation along. A throw from creating or dispatching it completes
        // completion with that failure instead of reaching the caller.
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        completion.resumeWith(createFailure(e))
    }
}

internal fun <R, T> (suspend R.() -> T).startCoroutineUnintercepted(receiver: R, completion: Continuation<T>) {
    val result: Any? = try {
        (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, completion)
    } catch (e: Throwable) {
        completion.resumeWith(createFailure(e))
        return
    }
    // The block runs on the caller's thread, with the continuation passed as the lambda's second
    // argument. COROUTINE_SUSPENDED means the block will resume completion itself later; any other
    // return value is the finished result and is delivered at once.
    if (result !== COROUTINE_SUSPENDED) {
        completion.resumeWith(Result.success(result as T))
    }
}

internal fun <T, R> ScopeCoroutine<T>.undispatchedResult(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    initParentJob()
    // The block runs in the current frame with this coroutine as its continuation; a throw becomes
    // a CompletedExceptionally state instead of escaping.
    val r: Any? = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }

    if (r === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }

    val state = makeCompletingOnce(r)
    // Still waiting for children: the caller suspends
    if (state === COMPLETING_WAITING_CHILDREN) {
        return COROUTINE_SUSPENDED
    }
    // A failed final state is rethrown to the caller rather than returned; a normal state is
    // unboxed from any internal wrapper.
    if (state is CompletedExceptionally) {
        throw state.cause
    }
    return state.unboxState()
}

public fun Result<*>.throwOnFailure() {
    val exception = exceptionOrNull()
    if (exception != null) throw exception
}

internal fun Continuation<*>.describeContinuation(): String {
    if (this is DispatchedContinuation<*>) return toString()

    val result: Result<String> = try {
        Result.success(this.toString() + "@" + this.identityHexString())
    } catch (throwable: Throwable) {
        createFailure(throwable)
    }

    return if (result.exceptionOrNull() != null) "${this::class.java.name}@${identityHexString()}" else result.getOrNull() as String
}

internal fun Byte.toHexByte(): String {
    val i = this.toInt()
    // Both nibbles are masked, so sign extension of negative bytes does no harm: 0xAB is -85 as an
    // Int, shr 4 gives -6, masking gives 10, and the low nibble is 11.
    val chars = charArrayOf(HEX_DIGIT_CHARS[i shr 4 and 0x0f], HEX_DIGIT_CHARS[i and 0x0f])
    return String(chars)
}

internal inline fun <T> Result<T>.recoverResult(noinline onCancellation: ((Throwable) -> Unit)? = null): Any? {
    // A success returns the raw value, or wraps it in CompletedWithCancellation when a callback is
    // given. A failure always becomes CompletedExceptionally, and any callback is dropped.
    val exception = exceptionOrNull() ?: return if (onCancellation == null) getOrNull() else CompletedWithCancellation(getOrNull(), onCancellation)
    return CompletedExceptionally(exception)
}

internal inline fun <T> requireNotNull(value: T, clazz: Class<T>) {
    if (value == null) {
        throw IllegalStateException("${clazz.canonicalName} must be set")
    }
}

internal fun CoroutineContext.ensureActive() {
    get(Job)?.let {
        if (!it.isActive) throw it.getCancellationException()
    }
}

internal fun checkBounds(size: Long, offset: Long, byteCount: Long) {
    // offset or byteCount is negative exactly when either operand is, because the sign bit
    // survives the OR. Comparing size - offset avoids the overflow that offset + byteCount could
    // cause. Example: size 10, offset 4, byteCount 7 leaves 6, which is less than 7, so it throws.
    if (offset or byteCount < 0L || offset > size || size - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
    }
}

public fun Closeable?.__closeFinally(cause: Throwable?) {
    if (this != null) {
        // With no pending cause, a close failure propagates. With a cause, the close failure is
        // added to it as suppressed and nothing is thrown here.
        if (cause == null) {
            this.close()
        } else {
            try {
                this.close()
            } catch (closeException: Throwable) {
                cause.addSuppressed(closeException)
            }
        }
    }
}

internal fun <T> createFailure(exception: Throwable): Result<T> = Result.failure(exception)

internal suspend fun delay(timeMillis: Long) {
    if (timeMillis <= 0L) return
    return suspendCancellableCoroutine { continuation ->
        // Long.MAX_VALUE means waiting forever, so nothing is scheduled
        if (timeMillis < Long.MAX_VALUE) {
            continuation.context.getDelayExecutor().scheduleResumeAfterDelay(timeMillis, continuation)
        }
    }
}

public inline fun <R> CoroutineContext.Element.foldContext(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
    return operation(initial, this)
}

internal fun Float.roundToTenth(): String {
    val scale = 10f
    val scaled = this * scale
    // Rounds the first decimal half up by hand: 2.36 scales to 23.6, the fraction 0.6 is at least
    // 0.5, 24.6 truncates to 24, and the text is "2.4". For negatives the fraction is negative, so
    // -2.36 gives "-2.3".
    val rounded = (if (scaled - scaled.toInt() >= 0.5f) scaled + 1.0f else scaled).toInt()
    return (rounded / scale).toString()
}

internal inline fun <E : CoroutineContext.Element> CoroutineContext.Element.getElement(key: CoroutineContext.Key<E>): E? {
    return if (this.key == key) this as E else null
}

internal fun Any.simpleClassName(): String = this::class.java.simpleName

@ColorInt
public fun Context.parseColor(attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    return value.data
}

public fun CoroutineContext.getDelayExecutor(): Delay {
    val delay = get(ContinuationInterceptor) as? Delay
    return delay ?: DefaultDelay
}

internal fun Any.identityHexString(): String = Integer.toHexString(System.identityHashCode(this))

public fun <T : Any> KClass<T>.javaObjectType(): Class<T> {
    val jClass = (this as ClassBasedDeclarationContainer).jClass

    if (!jClass.isPrimitive) return jClass as Class<T>

    return when (jClass.name) {
        "double" -> Double::class.javaObjectType
        "int" -> Int::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "char" -> Char::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "void" -> Void::class.java
        "boolean" -> Boolean::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "short" -> Short::class.javaObjectType
        else -> jClass
    } as Class<T>
}

public fun Long.formatDuration(): String {
    // Leftover milliseconds are truncated. Example: 3_725_000 gives 3725 seconds, 62 minutes and 5
    // seconds; hours is 1, minutes drops to 2, and the text is "1:02:05". 65_000 gives "1:05".
    val totalSeconds = this / 1000L
    var minutes = (totalSeconds / 60L).toInt()
    val seconds = (totalSeconds % 60L).toInt()

    val hours = minutes / 60

    if (hours > 0) {
        minutes %= 60
    }

    val formattedMinutes = (if (minutes < 10) "0" else "") + minutes
    val formattedSeconds = (if (seconds < 10) "0" else "") + seconds

    // Minutes are zero-padded only when hours are shown
    return (if (hours > 0) "${hours}:$formattedMinutes" else "$minutes") + ":" + formattedSeconds
}

internal fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
    try {
        val handler = context.get(CoroutineExceptionHandler)
        if (handler != null) {
            handler.handleException(context, exception)
            return
        }
    } catch (t: Throwable) {
        // If the handler rethrows the same exception, it is passed on unchanged. A different
        // throwable is wrapped, with the original added as suppressed, so neither is lost.
        val ex = if (exception === t) {
            exception
        } else {
            RuntimeException("Exception while trying to handle coroutine exception", t).apply {
                addSuppressed(exception)
            }
        }
        handleCoroutineExceptionImpl(context, ex)
        return
    }
    handleCoroutineExceptionImpl(context, exception)
}

/**
 * With the default onCancelling = false, the handler runs when the job completes, not when it
 * starts cancelling. invokeImmediately = true runs it at once if the job is already complete.
 */
public fun Job.invokeOnCancellation(
    onCancelling: Boolean = false,
    invokeImmediately: Boolean = true,
    handler: (Throwable?) -> Unit
): DisposableHandle =
    invokeOnCompletion(onCancelling, invokeImmediately, handler)

public fun dispatchDelayed(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle =
    DefaultDelay.invokeOnTimeout(timeMillis, block, context)

public fun Buffer.isProbablyUtf8(): Boolean {
    return try {
        val prefix = Buffer()
        this.copyTo(prefix, 0L, size.coerceAtMost(64L))
        var i = 0
        while (i < 16) {
            if (prefix.exhausted()) break
            val codePoint = prefix.readUtf8CodePoint()
            // Reads a copy of at most 64 bytes, so the receiver keeps its contents. Up to 16 code
            // points are checked, and any control character other than whitespace gives false. An
            // empty buffer counts as text, and a multibyte sequence cut off at the limit ends in
            // EOFException.
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) return false
            i++
        }
        true
    } catch (e: EOFException) {
        false
    }
}

internal inline fun CoroutineContext.Element.minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
    if (this.key == key) EmptyCoroutineContext else this

/**
 * Builds a list lazily. Null becomes e alone; a second item creates an ArrayList of capacity 4
 * holding both; an existing ArrayList is changed in place and returned. The caller must store the
 * result in place of the old value.
 */
internal fun Any?.appendToList(e: Any?): Any? =
    if (this == null) e else if (this is ArrayList<*>) {
        (this as ArrayList<Any?>).apply {
            add(e)
        }
    } else ArrayList<Any?>(4).apply {
        add(this@appendToList)
        add(e)
    }

internal inline fun CoroutineContext.Element.plusContext(context: CoroutineContext): CoroutineContext = plus(context)

/**
 * A Job is added when the context has none, so the resulting scope always has a job to cancel.
 */
public fun coroutineScope(context: CoroutineContext): CoroutineScope =
    ContextScope(if (context.get(Job) == null) context.plus(JobImpl(null)) else context)

public fun ByteArray.regionMatches(tbOffset: Int, other: ByteArray, oOffset: Int, byteCount: Int): Boolean {
    return (0 until byteCount).all { i -> this[tbOffset + i] == other[oOffset + i] }
}

internal inline fun CoroutineScope.cancel(cause: CancellationException? = null) {
    val job = coroutineContext.get(Job)
    if (job == null) {
        throw IllegalStateException("Scope cannot be cancelled because it does not have a job: $this")
    }
    job.cancel(cause)
}

internal inline fun Job.cancel(cause: CancellationException? = null) {
    cancel(null)
}
