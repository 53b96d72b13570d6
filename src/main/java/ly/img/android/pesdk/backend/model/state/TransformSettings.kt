/*
 * Holds an image edit's crop, rotation, flip and aspect choice as persisted settings, and turns
 * them into absolute crop rects and matrices. The crop is stored relative to the image, with each
 * edge as a fraction of width or height, in currentRelativeCropRect. getCropRect maps it onto the
 * rect from getImageRect, fits it to the aspect and rotation with fitCropRect, and caches the
 * result in cachedCropRect until cropRectCacheValid is cleared. updateFromLoadState resizes the
 * image rect, stores the chosen aspect and sets the minimum length that updateCropRect enforces;
 * before it runs, that minimum is 0. Three fair read-write locks guard the image rect, rotation
 * and crop cache.
 */
package ly.img.android.pesdk.backend.model.state

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import app.bridge.TransformState
import geometry.CropRect
import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.math.min
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings.Setting
import geometry.Area
import geometry.Matrix2
import config.CropAspectAsset
import layer.LayerState
import sourcetypes.ToolType
import collection.AssetList

class TransformSettings : AbsLayerSettings {
    /**
     * Base rotation in degrees, combined with orientationOffset in getRotation and normalised to
     * the range 0 up to 360.
     */
    private val orientationRotationValue by Setting(
        0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )
    /**
     * Explicitly chosen aspect; when null, cropAspect derives a best match from the current crop
     * and the asset list.
     */
    private var aspect by Setting<TransformSettings, CropAspectAsset?>(
        null, CropAspectAsset::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )
    /**
     * Fixed ratio as width over height; -1.0 means unset, and fixedAspectRatio then falls back to
     * the source image's own ratio.
     */
    private var aspectRationValue by Setting(
        -1.0, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, false, arrayOf<String>(), null, null, null, null, null
    )
    val horizontalFlippedValue by Setting(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )

    /**
     * Returns if this TransformSettings has a fixed aspect.
     */
    var hasFixedAspect by Setting(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )
        private set
    /**
     * Added to orientationRotationValue in getRotation; hasChanges treats any magnitude above
     * 0.001 as a change.
     */
    private val orientationOffset by Setting(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )

    /**
     * Provides the [CropRect] instance describing the current crop rect.
     */
    var currentRelativeCropRect by Setting(
        CropRect(0), CropRect::class.java, RevertStrategy.CLONE_REVERT, true, arrayOf<String>(), null, null, null, null, null
    )
        private set

    /**
     * Absolute crop rect computed by getCropRect and reused while cropRectCacheValid is true and
     * the rect is non-empty.
     */
    private val cachedCropRect = Area.obtainWith(0f, 0f, 0f, 0f).apply { pinned = true }
    /**
     * True means cachedCropRect may be reused; every path that moves the crop, image rect or
     * restored state sets it to false.
     */
    private val cropRectCacheValid = AtomicBoolean(false)
    /**
     * Shortest allowed crop side as a fraction of the image's shorter side; stays 0 until
     * updateFromLoadState computes it.
     */
    private var minRelativeCropLength = 0.0

    /**
     * Image bounds in source pixels; filled lazily by getImageRect while empty and overwritten by
     * updateFromLoadState.
     */
    private val imageRect = Rect()
    private val tempRect = RectF()
    /**
     * When set, cropAspect skips the asset search and picks this asset for crops with width/height
     * at most 1.
     */
    private val forcePortraitCrop by Setting<TransformSettings, CropAspectAsset?>(
        null, CropAspectAsset::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )
    /**
     * Chosen by cropAspect for wider-than-tall crops, and only when forcePortraitCrop is set.
     */
    private val forceLandscapeCrop by Setting<TransformSettings, CropAspectAsset?>(
        null, CropAspectAsset::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )

    private val rotationMatrix = Matrix2.create()
    /**
     * The three locks are fair, so waiting threads get them in arrival order; each guards a
     * separate piece of state so a crop calculation can hold one while reading another.
     */
    private val imageRectLock = ReentrantReadWriteLock(true)
    private val rotationLock = ReentrantReadWriteLock(true)
    private val cropRectLock = ReentrantReadWriteLock(true)

    private var isCropMaskEnabled by Setting(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )
    private var shouldExportWithCropMask by Setting(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )
    private var cropMaskColor by Setting(
        0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )
    private var cropMaskCornerRadius by Setting(
        0.5f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )

    init {
        // Announces the crop rect as soon as an instance exists, so listeners see an initial
        // state.
        dispatchEvent("TransformSettings.CROP_RECT", false)
    }

    constructor()

    constructor(parcel: Parcel) : super(parcel)

    /**
     * The configured aspect, or the best matching one for the current crop if none is set.
     */
    val cropAspect: CropAspectAsset
        get() {
            val current = aspect
            if (current != null) {
                return current
            }
            // From here the aspect is inferred: the crop's absolute size is compared with the
            // ratio of every configured CropAspectAsset.
            val config = getStateModel(AssetConfig::class.java)
            val loadState = getStateModel(LoadState::class.java)

            val crp = currentRelativeCropRect

            val rect = Area.obtain()
            crp.mapToAbsolute(rect, getImageRect())
            // A crop narrower than one pixel, for example before the image rect is known, falls
            // back to the source image's dimensions.
            val width = if (rect.width() > 1f) {
                rect.width()
            } else {
                loadState.sourceInfo.width.toFloat()
            }
            val height = if (rect.height() > 1f) {
                rect.height()
            } else {
                loadState.sourceInfo.height.toFloat()
            }

            rect.recycle()

            // With an unknown size the ratio cannot be computed, so free crop is returned instead
            // of dividing by zero.
            if (height == 0f || width == 0f) {
                return CropAspectAsset.FREE_CROP
            }

            var mOut: CropAspectAsset? = null
            if (forcePortraitCrop == null) {
                // Example: a 1600x900 crop gives about 1.778; among assets with ratios 1.0, 1.333
                // and 1.778 the last has the smallest difference and wins.
                val i = width / height
                var d = Float.MAX_VALUE
                val assetMap = config.assetMap
                var assets = assetMap[CropAspectAsset::class.java]
                // An empty asset map gets an empty list stored into it, so the loop runs zero
                // times and requireNotNull below throws.
                if (assets == null) {
                    assets = AssetList(CropAspectAsset::class.java)
                    assetMap[CropAspectAsset::class.java] = assets
                }
                @Suppress("UNCHECKED_CAST")
                val aspectAssets = assets as AssetList<CropAspectAsset>
                for (mIn in aspectAssets) {
                    val next = Math.abs((mIn.ratio ?: BigDecimal.ZERO).toFloat() - i)

                    // A free crop asset is taken right away
                    if (mIn.ratio == null) {
                        // A free asset replaces any closer match already found, so one listed
                        // anywhere wins as soon as the loop reaches it.
                        mOut = mIn
                        break
                    }

                    if (d > next) {
                        mOut = mIn
                        d = next
                    }
                }
            } else if (width / height > 1f) {
                // This branch is reached only when forcePortraitCrop is set. Crops with
                // width/height above 1 take forceLandscapeCrop, which throws below if that one is
                // null, and the rest take forcePortraitCrop.
                mOut = forceLandscapeCrop
            } else {
                mOut = forcePortraitCrop
            }
            return requireNotNull(mOut) { "No CropAspectAsset found, please define one." }
        }

    val fixedAspectRatio: Double
        get() {
            // Comparing exactly with -1.0 works because that sentinel is only ever stored, never
            // computed.
            return if (aspectRationValue != -1.0) {
                aspectRationValue
            } else {
                getStateModel(LoadState::class.java).sourceInfo.aspectRatio()
            }
        }

    /**
     * This method writes the current crop rect into [multiRect].
     *
     * @param multiRect is the rect in which the new crop rect will be saved
     */
    internal fun getCropRect(multiRect: Area) {
        // The name is used as it stands; a true value here means the cached rect can be returned.
        val dirtyCache = cropRectCacheValid
        val lock = cropRectLock.readLock()
        lock.lock()
        val a = cachedCropRect
        try {
            // Fast path: under a read lock, a valid non-empty cache is copied out without
            // recalculating.
            if (dirtyCache.get() && !a.isEmpty) {
                multiRect.setFrom(a)
                return
            }
        } finally {
            lock.unlock()
        }

        // 0: Prepare write lock section
        val writeLock1 = cropRectLock.readLock()
        // 0.1 Unlock existing lock
        val readLockCount = if (cropRectLock.writeHoldCount == 0) cropRectLock.readHoldCount else 0
        for (i in 0 until readLockCount) {
            writeLock1.unlock()
        }

        // Acquire write lock
        val writingLock = cropRectLock.writeLock()
        // Several threads may get past the fast path; the write lock lets them run the
        // recalculation one at a time.
        writingLock.lock()

        try {
            // 1: Check again after we acquired the lock if we were the one who had to calc the new rect.
            if (dirtyCache.compareAndSet(false, true) || a.isEmpty) {

                // 1.2: Read image rect information for calculation in a read lock section
                val readLockTransformation = imageRectLock.readLock()
                readLockTransformation.lock()

                try {
                    fitCropRect(multiRect, getImageRect(), true)
                    a.setFrom(multiRect)
                    dirtyCache.set(true)

                } finally {
                    readLockTransformation.unlock()
                }
            } else {
                multiRect.setFrom(a)
            }

        } finally {
            // Read holds are restored before the write lock is released, which the lock permits as
            // a downgrade, so the caller ends holding exactly what it entered with.
            for (i in 0 until readLockCount) {
                writeLock1.lock()
            }

            writingLock.unlock()
        }
    }

    /**
     * Maps the relative crop onto imageRect into multiRect; when adjustToMinMax is true it also
     * applies the fixed aspect, shrinks the crop to fit inside the rotated image and re-centres it
     * within the image bounds.
     */
    fun fitCropRect(multiRect: Area, imageRect: Rect, adjustToMinMax: Boolean) {
        currentRelativeCropRect.mapToAbsolute(multiRect, imageRect)

        if (adjustToMinMax) {

            var adjustW = multiRect.width().toDouble()
            var adjustH = multiRect.height().toDouble()

            var adjust = false
            val currentAspect = adjustW / adjustH
            var fixedAspect = currentAspect

            val fixedAspectRatio = cropAspect.ratio
            if (fixedAspectRatio != null) {
                val ratio = fixedAspectRatio.toDouble()
                if (currentAspect != ratio) {
                    // Example: an 800x400 crop has aspect 2.0; with ratio 1.0 the else branch runs
                    // and adjustW becomes 400x1 = 400, while ratio 4.0 would set adjustH to 800/4
                    // = 200.
                    if (ratio >= currentAspect) {
                        // adjust current crop height, and apply fixed aspect ratio
                        adjustH = adjustW / ratio
                        adjust = true

                    } else if (ratio < currentAspect) {
                        // adjust current crop width, and apply fixed aspect ratio
                        adjustW = adjustH * ratio
                        adjust = true
                    }
                    fixedAspect = ratio
                }
            }

            // # Get rect data
            val cacheRect = Area.obtain()
            cacheRect.setFrom(multiRect)
            // # Handle rotation
            // tempMatrix and tempPoints on rotationMatrix are shared scratch space, so their use
            // is kept inside this block.
            synchronized(rotationMatrix) {
                rotationMatrix.setRotate(getRotation(), multiRect.centerX(), multiRect.centerY())
                // Scale rect
                val rectScale = rotationMatrix.mapRadius(1f)
                // JVM monitors are reentrant, so locking rotationMatrix again inside its own block
                // does not block.
                val fullRotation = synchronized(rotationMatrix) {
                    rotationMatrix.rotationDegrees()
                }

                // ## Calculate needed rect
                val rotateDisplay = cacheRect
                var halfRectWidth = rotateDisplay.width() / 2f
                var halfRectHeight = rotateDisplay.height() / 2f

                var mx = rotationMatrix.tempMatrix
                if (mx == null) {
                    mx = Matrix()
                    rotationMatrix.tempMatrix = mx
                } else {
                    mx.reset()
                }
                mx.setRotate(fullRotation)
                // Rotating the crop's copy gives its axis-aligned bounding box, which is compared
                // with the image size to find how far the crop can grow.
                mx.mapRect(rotateDisplay)
                // Calculate the times size is larger needed.
                val scaleX = imageRect.width() / rotateDisplay.width()
                val scaleY = imageRect.height() / rotateDisplay.height()
                // Example: a 1000x500 image and a 500x500 rotated box give scaleX 2 and scaleY 1,
                // so the smaller factor, 1, times rectScale keeps the grown crop inside both
                // dimensions.
                val scale = rectScale * Math.min(scaleX, scaleY)

                halfRectWidth *= scale
                halfRectHeight *= scale

                // The rect is centered on the mapped center of the image
                rotationMatrix.tempPoints[0] = imageRect.exactCenterX()
                rotationMatrix.tempPoints[1] = imageRect.exactCenterY()
                rotationMatrix.mapPoints(rotationMatrix.tempPoints)
                val dx = rotationMatrix.tempPoints[0]
                val dy = rotationMatrix.tempPoints[1]

                /*
                Creating new larger crop result
                 */
                cacheRect.left = dx - halfRectWidth
                cacheRect.top = dy - halfRectHeight
                cacheRect.right = dx + halfRectWidth
                cacheRect.bottom = dy + halfRectHeight
            }

            val fullRotatedCropWidth = cacheRect.width().toDouble()
            val fullRotatedCropHeight = cacheRect.height().toDouble()

            /*
             We need to check that we have a big enough result to fit the imageRect
              */
            val fullRotatedCropRect = fullRotatedCropWidth / fullRotatedCropHeight
            // Example: if the largest rect is 900x600 (aspect 1.5) and fixedAspect is 2.0 with
            // adjustW 1200, width is capped to 900 and height becomes 900/2 = 450.
            if (fixedAspect >= fullRotatedCropRect && adjustW > fullRotatedCropWidth) {
                // Aspect ratio of fixedAspect target is wider than current rect
                // Taking full rotated available width for crop width
                adjustW = fullRotatedCropWidth
                // Calculating new height
                adjustH = adjustW / fixedAspect
                adjust = true

            } else if (fixedAspect <= fullRotatedCropRect && adjustH > fullRotatedCropHeight) {
                // Aspect ratio of fixedAspect target is higher than current rect
                // Taking full rotated available height for crop height
                adjustH = fullRotatedCropHeight
                // Calculating new width
                adjustW = adjustH * fixedAspect
                adjust = true
            }

            if (adjust) {
                // Resizing keeps the crop's centre fixed; both sides move by half the change.
                val cx = multiRect.centerX().toDouble()
                val cy = multiRect.centerY().toDouble()
                multiRect.set(
                    (cx - adjustW / 2.0).toFloat(), (cy - adjustH / 2.0).toFloat(),
                    (multiRect.centerX() + adjustW / 2.0).toFloat(), (multiRect.centerY() + adjustH / 2.0).toFloat()
                )
            }

            /*
            centerAdjustedRotatingCrop: This big crop we use now, to fit to the fillRectBounds
             */
            cacheRect.setFrom(multiRect)
            synchronized(rotationMatrix) {
                rotationMatrix.setRotate(getRotation(), cacheRect.centerX(), cacheRect.centerY())
                rotationMatrix.mapRect(cacheRect)
            }
            cacheRect.limitEnabled = true

            cacheRect.limitRect.set(imageRect)
            cacheRect.applyLimits(null)

            // Move the crop to the center of the limited rect
            val centerX = cacheRect.centerX()
            val centerY = cacheRect.centerY()
            multiRect.moveTo(centerX - multiRect.width() / 2f, centerY - multiRect.height() / 2f)
            multiRect.applyLimits(null)

            // cacheRect came from Area.obtain, so it is recycled here, and only after its last
            // use.
            cacheRect.recycle()
        }
    }

    /**
     * Fits [cropRect] to the current image rect with [fitCropRect] while holding the image rect read lock
     * and applies the result to [transformation].
     *
     * @param cropRect is the rect that will be manipulated and contains the new crop rect
     * @param transformation is a Matrix that can be used to store the scale, pos and rotation of the current state
     */
    internal fun calculateCropTransformation(cropRect: Area, transformation: Matrix2) {
        // Holding the image rect read lock keeps updateFromLoadState from resizing the rect during
        // the fit.
        val lock = imageRectLock.readLock()
        lock.lock()

        try {
            calculateCropTransformationInRect(cropRect, transformation, getImageRect())
        } finally {
            lock.unlock()
        }
    }

    /**
     * Fits [cropRect] to [imageRect] with [fitCropRect] and applies the result to [transformation].
     *
     * @param cropRect
     * @param transformation
     * @param imageRect
     */
    internal fun calculateCropTransformationInRect(cropRect: Area, transformation: Matrix2, imageRect: Rect) {
        // The fit writes into cropRect, so the caller's rect holds the fitted crop as well as the
        // transformation.
        fitCropRect(cropRect, imageRect, true)
        transformation.applyCropRect(cropRect)
    }

    /**
     * Returns the live Rect held by this object, not a copy, so updateFromLoadState can write into
     * it through this method.
     */
    fun getImageRect(): Rect {
        val rect = imageRect
        // The emptiness check runs without a lock; a thread that sees an empty rect fills it from
        // the source info under the write lock.
        if (rect.isEmpty) {
            val lock = imageRectLock.readLock()
            // Callers such as obtainTransformedCropRect call this while holding the read lock, so
            // those holds are released before taking the write lock and restored afterwards.
            val readLockCount = if (imageRectLock.writeHoldCount == 0) imageRectLock.readHoldCount else 0
            for (i in 0 until readLockCount) {
                lock.unlock()
            }
            val writeLock = imageRectLock.writeLock()
            writeLock.lock()

            try {
                val sourceInfo = getStateModel(LoadState::class.java).sourceInfo
                rect.set(0, 0, sourceInfo.width, sourceInfo.height)

            } finally {
                for (i in 0 until readLockCount) {
                    lock.lock()
                }
                writeLock.unlock()
            }
        }
        return rect
    }

    fun getRotation(): Float {
        val lock = rotationLock.readLock()
        lock.lock()

        val rotation: Float
        val offsetRotationToPrevent0Dg: Float
        try {
            rotation = orientationRotationValue.toFloat()
            offsetRotationToPrevent0Dg = orientationOffset
        } finally {
            lock.unlock()
        }

        // Adding 360 before the modulo keeps the result non-negative: a rotation of -90 with
        // offset 0 gives 270/360 remainder 270 instead of -90.
        return (rotation + offsetRotationToPrevent0Dg + 360) % 360
    }

    /**
     * Checks whether the aspect of the current crop rect differs from the required aspect ratio.
     */
    fun hasAspectMismatch(): Boolean {
        // Uses the stored aspect if set, otherwise the best-matching asset from cropAspect.
        val targetAspect = aspect ?: cropAspect

        val crop = Area.obtain()
        // adjustToMinMax is false here, so the ratio checked is that of the raw mapped crop, not
        // of the aspect-corrected one.
        fitCropRect(crop, getImageRect(), false)

        val outputRatio = crop.width() / crop.height()
        crop.recycle()

        val cs = Math.abs((targetAspect.ratio ?: BigDecimal.ZERO).toFloat() - outputRatio)

        // Tolerance on the absolute ratio difference: a target of 1.0 and a crop ratio of 1.02
        // differ by 0.02 and count as a mismatch.
        val e = 0.01

        // A free aspect has no ratio and so never reports a mismatch, whatever the crop's shape.
        return targetAspect.ratio != null && cs > e
    }

    /**
     * The returned Area comes from Area.obtain; the caller owns it and is expected to recycle it,
     * as obtainImageTransformation does.
     */
    fun obtainCropRect(): Area {
        val crop = Area.obtain()
        getCropRect(crop)
        return crop
    }

    /**
     * This method does work like [getCropRect] but does apply the given [transformation]
     * to the result crop.
     *
     * @param transformation receives the transformation of the fitted crop rect.
     */
    internal fun obtainTransformedCropRect(transformation: Matrix2): Area {
        val lock = imageRectLock.readLock()
        lock.lock()

        // The rect is created inside the locked section and handed to the caller, who then owns
        // it.
        return try {
            val rect = Area.obtain()
            calculateCropTransformationInRect(rect, transformation, getImageRect())
            rect
        } finally {
            lock.unlock()
        }
    }

    /**
     * Builds a new matrix that rotates about the current crop centre and, when flipped, mirrors
     * horizontally about the same point after rotating.
     */
    internal fun obtainImageTransformation(): Matrix2 {
        val currentCrop = obtainCropRect()
        val centerX = currentCrop.centerX()
        val centerY = currentCrop.centerY()
        // Only the centre is needed, so the crop rect is recycled before the matrix is built.
        currentCrop.recycle()
        val matrix = Matrix2.obtain()
        matrix.setRotate(getRotation(), centerX, centerY)
        if (horizontalFlippedValue) {
            matrix.postScale(-1f, 1f, centerX, centerY)
        }
        return matrix
    }

    fun updateFromLoadState(loadState: LoadState) {
        val sourceInfo = loadState.sourceInfo
        val useDisplay = imageRectLock.readLock()
        // The same read-hold release as in getCropRect, as this may run on a thread already
        // holding the image rect read lock.
        val readLockCount = if (imageRectLock.writeHoldCount == 0) imageRectLock.readHoldCount else 0
        for (i in 0 until readLockCount) {
            useDisplay.unlock()
        }
        val imageNeedUpdate = imageRectLock.writeLock()
        imageNeedUpdate.lock()

        try {
            getImageRect().set(0, 0, sourceInfo.width, sourceInfo.height)
            // The image size changed, so any cached absolute crop is stale.
            cropRectCacheValid.set(false)
        } finally {
            for (i in 0 until readLockCount) {
                useDisplay.lock()
            }
            imageNeedUpdate.unlock()
        }

        // Read after the image rect update so that, with no stored aspect, the best match uses the
        // new source size.
        val aspect = cropAspect

        // Stores the aspect and the values derived from it as one unit under this object's
        // monitor.
        synchronized(this) {
            this.aspect = aspect
            if (aspect.ratio == null) {
                hasFixedAspect = false
            } else {
                hasFixedAspect = true
                // ratio is non-null in this branch; the ZERO fallback only satisfies nullability.
                val d = aspect.ratio ?: BigDecimal.ZERO
                aspectRationValue = d.toDouble()
            }
            cropRectCacheValid.set(false)

            cropMaskColor = aspect.cropMaskColor
            cropMaskCornerRadius = aspect.cropMaskCornerRadius
            shouldExportWithCropMask = aspect.exportWithCropMask
            isCropMaskEnabled = aspect.cropMaskEnabled

            dispatchEvent("TransformSettings.ASPECT", false)
        }

        // Example: a 4000x3000 source gives 8/3000, about 0.0027 of the shorter side, while a 4x4
        // source gives 2 and is capped to 1.0; a zero side divides to infinity and also yields
        // 1.0.
        minRelativeCropLength = min(MIN_CROP_LENGTH.toDouble() / min(sourceInfo.width, sourceInfo.height), 1.0)

        notifyChanged()
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Takes ownership of cropRect: it may be changed in place and is then stored as the current
     * crop, so the caller should not reuse it.
     */
    internal fun updateCropRect(cropRect: CropRect) {
        val width = cropRect.right - cropRect.left
        val height = cropRect.bottom - cropRect.top
        val aspectRatio = width / height
        val minLength = minRelativeCropLength
        val newWidth: Double
        val newHeight: Double
        // Either side below the minimum grows the crop around its centre until the shorter side
        // equals minLength, keeping the aspect.
        if (width < minLength || height < minLength) {
            if (aspectRatio > 1.0) {
                // newWidth and newHeight are half-lengths. Example: minLength 0.01 and a
                // 0.004x0.002 crop (aspect 2) give half-sizes 0.01 and 0.005, so a 0.02x0.01 crop.
                newWidth = minLength * aspectRatio / 2
                newHeight = minLength / 2
            } else {
                newWidth = minLength / 2
                newHeight = minLength / aspectRatio / 2
            }
            val top = (cropRect.top + cropRect.bottom) / 2 - newHeight
            val right = (cropRect.left + cropRect.right) / 2 + newWidth
            val bottom = (cropRect.top + cropRect.bottom) / 2 + newHeight
            val left = (cropRect.left + cropRect.right) / 2 - newWidth
            cropRect.left = left
            cropRect.top = top
            cropRect.right = right
            cropRect.bottom = bottom
        }
        currentRelativeCropRect = cropRect
        cropRectCacheValid.set(false)
        dispatchEvent("TransformSettings.CROP_RECT_TRANSLATE", false)
    }

    override fun createLayer(): LayerState {
        return TransformState(getStateHandler())
    }

    override fun bindStateHandler(stateHandler: StateHandler) {
        super.bindStateHandler(stateHandler)
    }

    /**
     * The crop counts as untouched when its edges are within 0.001 of the full image (0,0,1,1),
     * the offset is near zero and no fixed ratio is chosen.
     */
    override fun hasChanges(): Boolean {
        val currentTransformation = currentRelativeCropRect
        val x = Math.abs(0.0 - currentTransformation.left) <= 0.001f &&
            Math.abs(0.0 - currentTransformation.top) <= 0.001f &&
            Math.abs(1.0 - currentTransformation.right) <= 0.001f &&
            Math.abs(1.0 - currentTransformation.bottom) <= 0.001f &&
            !(Math.abs(orientationOffset) > 0.001f) &&
            aspect?.ratio == null
        // Even an untouched crop reports changes if there is a base rotation, or if rotation is 0
        // but the image is flipped.
        return !x ||
            orientationRotationValue.let {
                if (it == 0) {
                    horizontalFlippedValue
                } else {
                    true
                }
            }
    }

    override fun restoreState(saveState: Settings.SaveState) {
        super.restoreState(saveState)
        // Restored settings may hold a different crop or rotation, so the cached absolute crop is
        // discarded.
        cropRectCacheValid.set(false)
    }

    /**
     * Returns whether the transform tool is available.
     */
    override fun isPermitted(): Boolean {
        return hasFeature(ToolType.TRANSFORM)
    }

    override fun getLayerToolId(): String {
        return "imgly_tool_transform"
    }

    override fun getLayerScale(): Float {
        return LAYER_SCALE
    }

    override fun isLayerEnabled(): Boolean {
        return true
    }

    override fun getLayerPosition(): Int? {
        return 48
    }

    companion object {

        /**
         * Static JAVA Creator for this Settings class is a requirement.
         */
        @JvmField val CREATOR: Parcelable.Creator<TransformSettings> =
            object : Parcelable.Creator<TransformSettings> {
                override fun createFromParcel(source: Parcel): TransformSettings {
                    return TransformSettings(source)
                }

                override fun newArray(size: Int): Array<TransformSettings?> {
                    return arrayOfNulls(size)
                }
            }

        private const val LAYER_SCALE = 1.25f

        /**
         * Minimum crop side in source pixels, turned into a relative length in
         * updateFromLoadState.
         */
        private const val MIN_CROP_LENGTH = 8
    }
}
