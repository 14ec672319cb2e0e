/*
 * Captures a hand-drawn signature from several fingers at once and renders it to a bitmap. Each
 * finger's stroke grows in tracePathMap while that finger is down, then moves to drawnPath when it
 * lifts. onDraw paints both sets with one round-capped black paint. saveAsBitmap renders the
 * current strokes and, by default, wipes them.
 */
package com.selritec.nat.common.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.selritec.nat.common.ext.getDp

class SignatureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 5.getDp()
        color = Color.BLACK
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    /**
     * Holds the strokes still in progress, keyed by pointer id, because pointer indices can shift
     * between events while ids stay fixed.
     */
    private val tracePathMap = HashMap<Int, Path>()

    private val drawnPath = ArrayList<Path>()

    override fun onTouchEvent(event: MotionEvent): Boolean {

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                val index = event.actionIndex
                val pointerId = event.getPointerId(index)

                val path = Path()
                path.moveTo(event.getX(index), event.getY(index))
                tracePathMap[pointerId] = path
            }
            MotionEvent.ACTION_MOVE -> {
                // One MOVE event carries every active pointer, so each open path is extended.
                // findPointerIndex returns -1 for an id that is absent from this event, and that
                // path is skipped.
                tracePathMap.forEach { (pointerId, path) ->
                    val pIndex = event.findPointerIndex(pointerId)
                    if (pIndex != -1) {
                        path.lineTo(event.getX(pIndex), event.getY(pIndex))
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                val index = event.actionIndex
                val pointerId = event.getPointerId(index)

                // A lifted pointer that has no open path is ignored.
                tracePathMap.remove(pointerId)?.let {
                    drawnPath.add(it)
                }
            }
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        tracePathMap.values.forEach {
            canvas.drawPath(it, paint)
        }
        drawnPath.forEach {
            canvas.drawPath(it, paint)
        }
    }

    fun clearContent() {
        tracePathMap.clear()
        drawnPath.clear()
        invalidate()
    }

    fun saveAsBitmap(clear: Boolean = true): Bitmap {
        // Uses the laid-out size. Bitmap.createBitmap throws if width or height is zero, so call
        // this only after layout.
        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        draw(canvas)
        if (clear) {
            clearContent()
        }
        return bmp
    }


}
