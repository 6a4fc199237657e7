/*
 * Draws a ring chart in three layers: a light gray disc, then filled wedges, then a white disc on
 * top that hollows out the middle and leaves a band of the given thickness. Each wedge's size is
 * that value's share of the total, drawn in the matching color. Data arrive through setPieData,
 * which swaps in the value and color arrays and the thickness from a PieData and schedules a
 * redraw. onDraw converts values to sweep angles through computeSweepAngles and getTotal, reading
 * values and colors together by index.
 */
package com.dalsabex.dalsabex.dalsabex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.StyleableAttrs;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.util.Logger;

import java.util.Arrays;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PGPieChart extends View {
   /**
    * Read and written only through getWidth$app_release/setWidth$app_release; onDraw sizes
    * everything from the view's own getWidth() instead.
    */
   private float pieWidth;
   private final String logTag = "PGPieChart";
   @NotNull
   private int[] colors = new int[0];
   @NotNull
   private int[] values = new int[0];
   /**
    * Starting angle in degrees for the first wedge; 270 points straight up, since Canvas angles
    * start at 0 pointing right and grow clockwise.
    */
   private float start = 270.0F;
   @NotNull
   private final Paint strokePaint;
   @NotNull
   private final Paint backPaint;
   @NotNull
   private final Paint centerPaint;
   private int thickness;
   private float cx;
   private float cy;
   /**
    * Created lazily by findCachedView; maps view ids to the views found for them.
    */
   private HashMap viewCache;

   public PGPieChart(@NotNull Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public PGPieChart(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.strokePaint = new Paint();
      this.backPaint = new Paint();
      this.centerPaint = new Paint();
      TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleableAttrs.PGPieChart);
      // Index 0 is the first attribute of the PGPieChart styleable; when the XML does not set it,
      // the piechart_thickness dimension is used. The TypedArray is recycled right after, as the
      // API requires.
      this.thickness = styledAttributes.getDimensionPixelSize(0, context.getResources().getDimensionPixelSize(R.dimen.piechart_thickness));
      styledAttributes.recycle();
      this.strokePaint.setAntiAlias(true);
      // -65536 is opaque red as an ARGB int; -3355444 below is light gray and -1 is white, giving
      // the ring's empty background and the hole in the middle.
      this.strokePaint.setColor(-65536);
      this.strokePaint.setStyle(Style.STROKE);
      this.strokePaint.setStrokeWidth((float)this.thickness);
      this.backPaint.setStyle(Style.FILL);
      this.backPaint.setColor(-3355444);
      this.centerPaint.setStyle(Style.FILL);
      this.centerPaint.setColor(-1);
   }

   @NotNull
   public final Paint getP() {
      return this.strokePaint;
   }

   @NotNull
   public final Paint getBackPaint() {
      return this.backPaint;
   }

   @NotNull
   public final Paint getCenPaint() {
      return this.centerPaint;
   }

   // Converts each value to its share of the full circle in degrees
   private final float[] computeSweepAngles() {
      float[] angles = new float[values.length];
      float total = getTotal();

      int index = 0;
      int count = values.length;
      while(index < count) {
         // total is a float, so this is float division: values {1, 1, 2} give total 4 and angles
         // 90, 90 and 180. If every value is 0, 0/0 yields NaN for each entry, which onDraw skips
         // because NaN is not greater than 0.
         angles[index] = values[index] / total * (float)360;
         ++index;
      }

      return angles;
   }

   private final float getTotal() {
      float sum = 0.0F;
      // Sums as floats so computeSweepAngles divides without integer truncation; an empty array
      // gives 0.
      for (int value:values){
         sum += (float)value;
      }
      return sum;
   }

   // Looks up a view by id, caching the result
   @Nullable
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      // Keys are boxed Integers; a null returned by findViewById is stored but reads back as null,
      // so that id is searched again on the next call.
      View view = (View)this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   public final float getWidth$app_release() {
      return this.pieWidth;
   }

   public final void setWidth$app_release(float width) {
      this.pieWidth = width;
   }

   @NotNull
   public final String getTAG() {
      return this.logTag;
   }

   public final float getCx$app_release() {
      return this.cx;
   }

   public final void setCx$app_release(float cx) {
      this.cx = cx;
   }

   public final float getCy$app_release() {
      return this.cy;
   }

   public final void setCy$app_release(float cy) {
      this.cy = cy;
   }

   @NotNull
   public final int[] getColors$app_release() {
      return this.colors;
   }

   public final void setColors$app_release(@NotNull int[] colors) {
      Intrinsics.checkNotNullParameter(colors, "<set-?>");
      this.colors = colors;
   }

   @NotNull
   public final int[] getValues$app_release() {
      return this.values;
   }

   public final void setValues$app_release(@NotNull int[] values) {
      Intrinsics.checkNotNullParameter(values, "<set-?>");
      this.values = values;
   }

   public final float getStart$app_release() {
      return this.start;
   }

   public final void setStart$app_release(float start) {
      this.start = start;
   }

   public final int getThickness$app_release() {
      return this.thickness;
   }

   public final void setThickness$app_release(int thickness) {
      this.thickness = thickness;
   }

   protected void onDraw(@NotNull Canvas canvas) {
      Intrinsics.checkNotNullParameter(canvas, "canvas");
      super.onDraw(canvas);
      Logger.Companion.log(this.logTag, "thickness=" + this.thickness);
      // Only the width is used for radius, center and arc bounds, so the chart fills a
      // width-by-width square from the top-left corner and the view's height is ignored.
      float r = (float)this.getWidth() / 2.0F;
      this.cx = this.cy = (float)this.getWidth() / 2.0F;
      canvas.drawCircle(this.cx, this.cy, r, this.backPaint);
      float[] angles = this.computeSweepAngles();
      RectF bounds = new RectF(0.0F, 0.0F, (float)this.getWidth(), (float)this.getWidth());
      this.strokePaint.setColor(-16777216);
      int index = 0;
      int count = angles.length;

      while(index < count) {
         float angle = angles[index];
         // Zero-sized and NaN entries are skipped, so their colors are never read.
         if (angle > (float)0) {
            this.strokePaint.setColor(this.colors[index]);
            this.strokePaint.setStyle(Style.FILL);
            // A negative sweep draws counterclockwise from start. With useCenter true and FILL
            // style each wedge is a filled pie slice, and subtracting the angle makes the next
            // wedge begin where this one ended.
            canvas.drawArc(bounds, this.start, -angle, true, this.strokePaint);
            this.start -= angle;
         }

         ++index;
      }

      // The white disc covers all but the outer thickness pixels: for width 200 and thickness 20
      // its radius is 80, leaving a 20-pixel colored band.
      r = (float)this.getWidth() / 2.0F - (float)this.thickness;
      this.cx = this.cy = (float)this.getWidth() / 2.0F;
      canvas.drawCircle(this.cx, this.cy, r, this.centerPaint);
   }

   public final void setPieData(@NotNull PGPieChart.PieData pieData) {
      Intrinsics.checkNotNullParameter(pieData, "pieData");
      this.values = pieData.getValues();
      this.colors = pieData.getColors();
      // The band thickness comes from `pieData`, truncated to whole pixels.
      this.thickness = (int)pieData.thickness;
      // postInvalidate may be called off the UI thread; the new data appear on the next onDraw.
      this.postInvalidate();
   }

   public static final class PieData {
      private final float thickness;
      @NotNull
      private final int[] values;
      @NotNull
      private final int[] colors;

      public PieData(float thickness, @NotNull int[] values, @NotNull int[] colors) {
         Intrinsics.checkNotNullParameter(values, "values");
         Intrinsics.checkNotNullParameter(colors, "colors");
         this.thickness = thickness;
         this.values = values;
         this.colors = colors;
      }

      @NotNull
      public final int[] getColors() {
         return this.colors;
      }

      @NotNull
      public final int[] getValues() {
         return this.values;
      }

      public boolean equals(@Nullable Object other) {
         if (this != other) {
            if (other instanceof PieData) {
               PieData otherData = (PieData)other;
               // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike
               // ==.
               if (Float.compare(this.thickness, otherData.thickness) == 0 && Intrinsics.areEqual(this.values, otherData.values) && Intrinsics.areEqual(this.colors, otherData.colors)) {
                  return true;
               }
            }

            return false;
         } else {
            return true;
         }
      }

      public int hashCode() {
         // Combines the three fields with the usual 31 multiplier, as ((bits(thickness) * 31) +
         // hash(values)) * 31 + hash(colors), where Arrays.hashCode hashes the array contents.
         int hash = Float.floatToIntBits(this.thickness) * 31;
         int[] values = this.values;
         int valuesHash = (hash + (values != null ? Arrays.hashCode(values) : 0)) * 31;
         int[] colors = this.colors;
         return valuesHash + (colors != null ? Arrays.hashCode(colors) : 0);
      }

      @NotNull
      public String toString() {
         return "PieData(thickness=" + this.thickness + ", values=" + Arrays.toString(this.values) + ", colors=" + Arrays.toString(this.colors) + ")";
      }
   }
}
