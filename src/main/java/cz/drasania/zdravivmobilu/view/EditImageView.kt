/*
 * Lets the user draw black, round-capped strokes over the image in an ImageView and tells a
 * delegate when a stroke ends. setNewImage draws the current BitmapDrawable onto a new bitmap of
 * the same size, sets up a canvas and paint for it, and shows that bitmap. onTouch then draws line
 * segments onto the canvas in bitmap coordinates from getPointerCoords. Because onDraw runs
 * setNewImage each time, every redraw copies the last bitmap with its strokes. The drawable must
 * be a BitmapDrawable with a known config, or the !! calls throw.
 */
package cz.drasania.zdravivmobilu.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import cz.jalmevel.et_kutils.getDp

class EditImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr), View.OnTouchListener {
    /**
     * Identity matrix, so the source bitmap is drawn unscaled onto the new one.
     */
    lateinit var matrix_ : Matrix
    var paint: Paint? = null

    var canvas: Canvas? = null

    /**
     * Last pointer position in bitmap coordinates; each move draws from here to the new point and
     * then advances it.
     */
    var downx = 0f
    var downy = 0f
    var upx = 0f
    var upy = 0f

    /**
     * The JvmName rename keeps the generated setter from clashing with setDelegate below.
     */
    @set:JvmName("delegateValue") var delegate: IEditImageViewDelegate? = null
    fun setDelegate(value: IEditImageViewDelegate?) { delegate = value }

    init {
        setOnTouchListener(this)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        setNewImage()
    }

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downx = getPointerCoords(event)[0]
                downy = getPointerCoords(event)[1]
            }
            MotionEvent.ACTION_MOVE -> {
                upx = getPointerCoords(event)[0]
                upy = getPointerCoords(event)[1]
                // Needs setNewImage to have run already, since canvas and paint are created only
                // there.
                canvas!!.drawLine(downx, downy, upx, upy, paint!!)
                invalidate()
                downx = upx
                downy = upy
            }
            MotionEvent.ACTION_UP -> {
                upx = getPointerCoords(event)[0]
                upy = getPointerCoords(event)[1]
                canvas!!.drawLine(downx, downy, upx, upy, paint!!)
                // The delegate hears once per stroke, on lift, not on every move.
                delegate?.edited()
                invalidate()
            }
        }
        return true
    }

    fun setNewImage() {
        val bitmapDrawable = if (drawable is BitmapDrawable) (drawable as BitmapDrawable) else null
        val bitmap = bitmapDrawable?.bitmap!!


       // Same size and config as the source, so strokes land on matching pixels.
       val tempBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config!!)

        println()
        canvas = Canvas(tempBitmap)

        paint = Paint()
        paint!!.color = Color.BLACK
        paint!!.strokeCap = Paint.Cap.ROUND
        paint!!.strokeWidth = getDp(10f)
        paint!!.style = Paint.Style.FILL

        matrix_ = Matrix()
        canvas!!.drawBitmap(bitmap, matrix_, paint)

        setImageBitmap(tempBitmap)
    }

    // Maps the touch point from view coordinates into bitmap coordinates
    fun getPointerCoords(e: MotionEvent): FloatArray {
        val index = e.actionIndex
        val coords = floatArrayOf(e.getX(index), e.getY(index))
        val matrix = Matrix()
        // Inverting the image matrix undoes the view's scale and offset; e.g. with a pure 2x
        // scale, a touch at (100, 40) maps to (50, 20) before the scroll shift.
        imageMatrix.invert(matrix)
        matrix.postTranslate(scrollX.toFloat(), scrollY.toFloat())
        matrix.mapPoints(coords)
        return coords
    }
}
