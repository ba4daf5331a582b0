/*
 * Demo screen that fills a bar chart and a line chart with random data and random styling.
 * onCreate first wires each chart's click listener and then fills one set of six points per chart.
 * Clicking an entry replaces every value of the clicked set with new random numbers. The static
 * rand helpers choose values, spacings, grid paints and easings, so each run looks different.
 */
package com.braneza.m_plus.activity;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;

import com.BeeFramework.activity.BaseActivity;
import com.external.chart.Tools;
import com.external.chart.listener.OnEntryClickListener;
import com.external.chart.model.Bar;
import com.external.chart.model.BarSet;
import com.external.chart.model.LineSet;
import com.external.chart.model.Point;
import com.external.chart.view.BarChartView;
import com.external.chart.view.LineChartView;
import com.external.chart.view.animation.Animation;
import com.external.chart.view.animation.easing.bounce.BounceEaseOut;
import com.external.chart.view.animation.easing.elastic.ElasticEaseOut;
import com.external.chart.view.animation.easing.quint.QuintEaseOut;
import com.braneza.m_plus.R;

import java.util.Random;

public class ChartActivity extends BaseActivity {

    /**
     * Point labels indexed by point position, so nPoints passed to the update methods must not
     * exceed these eight entries.
     */
    private String[] mLabels = {"ANT", "GNU", "OWL", "APE", "COD", "YAK", "RAM", "JAY"};
    private String[] mColors = {"#f36c60", "#7986cb", "#4db6ac", "#aed581", "#ffb74d"};

    /**
     * randValue draws from [MIN_VALUE, MAX_VALUE), so bars and points lie between 1 and 9, under
     * the axis maximum of 10 set below.
     */
    private static final float MAX_VALUE = 9.f;
    private static final float MIN_VALUE = 1.f;

    private LineChartView lineBarChart;

    private BarChartView mBarChart;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chart_activity);

        mBarChart = (BarChartView) findViewById(R.id.barchart);
        lineBarChart = (LineChartView) findViewById(R.id.linebarchart);

        initBarChart();
        initLineBarChart();
        // One set of six points per chart, the count the click listeners assume when they
        // regenerate values.
        updateBarChart(1, 6);
        updateLineBarChart(1, 6);
    }

    public void updateBarChart(int nSets, int nPoints) {

        // Clearing first lets the method be called again without stacking new sets on old ones.
        mBarChart.reset();

        for (int i = 0; i < nSets; i++) {
            // Init chart object
            BarSet data = new BarSet();

            // Add step points
            for (int j = 0; j < nPoints; j++) {
                Bar bar = new Bar(mLabels[j], randValue());

                //Set data object
                data.addBar(bar);
            }
            // The set index picks the color. See getSetColor for how indices beyond the palette are
            // handled.
            data.setColor(Color.parseColor(getSetColor(i)));

            // Add data
            mBarChart.addData(data);
        }

        // Styling chart
        mBarChart.setBarSpacing(randDimen(13, 28));
        // Spacings and corner radius are random dp values converted to pixels by randDimen, e.g.
        // bar spacing between 13 and 28 dp.
        mBarChart.setSetSpacing(randDimen(2, 7));
        mBarChart.setBarBackground(randBoolean());
        mBarChart.setBarBackgroundColor(Color.parseColor("#37474f"));
        mBarChart.setRoundCorners(randDimen(0, 6));
        mBarChart
                        // setting a grid
                .setGrid(randPaint())

                        // setting a horizontal grid
                .setHorizontalGrid(randPaint())

                        // setting a vertical grid
                .setVerticalGrid(randPaint())

                        // if you want to remove a specific line on x axis
                .setAxisX(randBoolean())

                        // if you want a maxAxis value which will not exceeded
                .setMaxAxisValue(10, 1)

                        // Easing
                .animate(randAnimation());
    }

    public void updateLineBarChart(int nSets, int nPoints) {

        lineBarChart.reset();

        for (int i = 0; i < nSets; i++) {
            // Init chart object
            LineSet data = new LineSet();

            // Add step points
            for (int j = 0; j < nPoints; j++) {
                Point barPoint = new Point(mLabels[j], randValue());

                //Set data object
                data.addPoint(barPoint);

            }

            // Add data
            lineBarChart.addData(data);
        }

        lineBarChart
                        // setting a grid
                .setGrid(randPaint())

                        // setting a horizontal grid
                .setHorizontalGrid(randPaint())

                        // if you want a maxAxis value which will not exceeded
                .setMaxAxisValue(10, 1)

                        // Easing
                .animate(randAnimation());
    }

    /**
     * Get a random animation.
     *
     * @return new animation
     */
    private Animation randAnimation() {
        Animation animation;
        // Picks one of three easings with equal odds; the elastic case also randomly decides
        // whether entries animate one after another.
        switch (new Random().nextInt(3)) {
            case 0:
                animation = new Animation().setEasing(new QuintEaseOut());
                break;

            case 1:
                animation = new Animation().setEasing(new BounceEaseOut());
                break;

            default:
                animation = new Animation().setAnimateInSequence(randBoolean()).setEasing(new ElasticEaseOut());
                break;
        }
        return animation;
    }

    private static Paint randPaint() {
        Paint paint;
        // Half the time returns null instead of a paint; a returned paint is a 1 dp grey stroke,
        // dashed 10 on and 10 off half of the time.
        if (randBoolean()) {
            paint = new Paint();
            paint.setColor(Color.parseColor("#b0bec5"));
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(Tools.fromDpToPx(1));
            if (randBoolean()) paint.setPathEffect(new DashPathEffect(new float[] {10, 10}, 0));
        }
        else {
            paint = null;
        }
        return paint;
    }

    private static boolean randBoolean() {
        // Math.random lies in [0, 1), so this is true with about even odds.
        return (Math.random() < 0.5);
    }

    private static float randDimen(float min, float max) {
        // Scales a uniform draw from [0, 1) into [min, max) dp, e.g. 0.5 with min 13 and max 28
        // gives 20.5 dp, then converts it to pixels.
        float dp = new Random().nextFloat() * (max - min) + min;
        return Tools.fromDpToPx(dp);
    }

    private static float randValue() {
        return new Random().nextFloat() * (MAX_VALUE - MIN_VALUE) + MIN_VALUE;
    }

    private void initBarChart(){
        OnEntryClickListener barListener = new OnEntryClickListener() {
            @Override
            public void onClick(int setIndex, int entryIndex) {
                // Six new values are made regardless of the set's real size, matching the six
                // points created in onCreate.
                float[] newValues = new float[6];
                for (int i = 0; i < 6; i++) {
                    newValues[i] = randValue();
                }
                mBarChart.updateValues(setIndex, newValues);
            }
        };
        // Takes the view again by id before the border spacing and listener are applied to it.
        mBarChart = (BarChartView) findViewById(R.id.barchart);
        mBarChart
                .setBorderSpacing(Tools.fromDpToPx(40))
                .setOnEntryClickListener(barListener);
    }

    private void initLineBarChart(){
        OnEntryClickListener lineBarListListener = new OnEntryClickListener() {
            @Override
            public void onClick(int setIndex, int entryIndex) {
                float[] newValues = new float[6];
                for (int i = 0; i < 6; i++) {
                    newValues[i] = randValue();
                }
                lineBarChart.updateValues(setIndex, newValues);
            }
        };
        lineBarChart
                .setOnEntryClickListener(lineBarListListener);
    }

    /**
     * Maps indices 0 to 2 to the first three palette colors, 3 and 4 back to the first two, and
     * any larger index to the third color.
     */
    private String getSetColor(int i) {
        String color;
        switch (i) {
            case 0:
                color = mColors[0];
                break;
            case 1:
                color = mColors[1];
                break;
            case 2:
                color = mColors[2];
                break;
            case 3:
                color = mColors[0];
                break;
            case 4:
                color = mColors[1];
                break;
            default:
                color = mColors[2];
                break;
        }

        return color;
    }
}
