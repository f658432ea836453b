/*
 * Replaces the camera with a drawing pad. setUpControls puts a WritingPad into the layout's
 * container and wires translate and clear buttons in place of the capture button, so the camera
 * never opens here. Finished strokes live in the pad's bitmap, and the translate button passes a
 * copy of it to CaptureActivity.recognize. The layout must still hold the text and progress views
 * that onCreate looks up.
 */
package com.fenbevan.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevan.android.translator.enes.a.R;

/**
 * The writing translator: strokes written with a finger on the pad are drawn into a picture that
 * goes to the same text recogniser and translation as the camera's picture.
 */
public class FingerPaint extends CaptureActivity {

	WritingPad pad;

	@Override
	protected int getLayoutId() {
		return R.layout.ocr_finger_paint;
	}

	@Override
	protected void setUpControls(Bundle savedInstanceState) {
		pad = new WritingPad(this);
		((ViewGroup) findViewById(R.id.ocr_pad_container)).addView(pad,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		findViewById(R.id.ocr_translate_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pad.picture != null) {
					// The copy is an immutable snapshot, so strokes drawn while recognition runs
					// in the background don't change the bitmap being read. Before the pad has a
					// size there is no bitmap, and the tap does nothing.
					recognize(pad.picture.copy(Bitmap.Config.ARGB_8888, false));
				}
			}
		});
		findViewById(R.id.ocr_clear_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pad.clear();
				sourceView.setText("");
				translationView.setText("");
			}
		});
	}

	/** Draws the finger's strokes into its picture. */
	static class WritingPad extends View {
		/**
		 * Holds every finished stroke on a white background; it stays null until the view first
		 * gets a non-zero size.
		 */
		Bitmap picture;
		private Canvas canvas;
		private final Path stroke = new Path();
		private final Paint pen = new Paint(Paint.ANTI_ALIAS_FLAG);

		WritingPad(Context context) {
			super(context);
			pen.setColor(Color.BLACK);
			pen.setStyle(Paint.Style.STROKE);
			pen.setStrokeJoin(Paint.Join.ROUND);
			pen.setStrokeCap(Paint.Cap.ROUND);
			pen.setStrokeWidth(12);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			if (w > 0 && h > 0) {
				// Each size change replaces the bitmap with a blank one of the new size, so
				// earlier strokes are dropped.
				picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				canvas = new Canvas(picture);
				clear();
			}
		}

		void clear() {
			stroke.reset();
			if (canvas != null) {
				canvas.drawColor(Color.WHITE);
			}
			invalidate();
		}

		@Override
		protected void onDraw(Canvas viewCanvas) {
			if (picture != null) {
				// Committed strokes are drawn first and the stroke still under the finger goes on
				// top, so it shows before it is committed.
				viewCanvas.drawBitmap(picture, 0, 0, null);
			}
			viewCanvas.drawPath(stroke, pen);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			final float x = event.getX();
			final float y = event.getY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					stroke.reset();
					stroke.moveTo(x, y);
					break;
				case MotionEvent.ACTION_MOVE:
					stroke.lineTo(x, y);
					break;
				// Lifting the finger commits the stroke into the bitmap and resets the path so it
				// isn't drawn twice; any other action returns false without redrawing.
				case MotionEvent.ACTION_UP:
					stroke.lineTo(x, y);
					if (canvas != null) {
						canvas.drawPath(stroke, pen);
					}
					stroke.reset();
					break;
				default:
					return false;
			}
			invalidate();
			return true;
		}
	}
}
