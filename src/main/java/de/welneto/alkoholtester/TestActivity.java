/*
 * Runs a timed tap test: after a five-second countdown on the middle button, one of thirty image
 * buttons appears at random and the time until it is tapped is recorded, ten times in a row.
 * onCreate clears earlier stored values, binds the buttons into buttonList and starts the
 * countdown. The countdown's onFinish attaches the click listeners and shows the first button.
 * Each onClick hides the tapped button, measures the milliseconds since showRandomImageButton set
 * start_time, stores them through storeValue and asks for the next button. When counter reaches
 * maxCounter, finishRun reads the database average; clearValues, storeValue and finishRun are
 * protected so a subclass can send results elsewhere.
 */
package de.welneto.alkoholtester;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.welneto.alkoholtester.db.DatabaseHelper;
import de.welneto.alkoholtester.helper.HelperClass;

import java.util.ArrayList;

public class TestActivity extends Activity implements View.OnClickListener {
    /**
     * Both come from System.nanoTime, so only their difference means anything; start_time is set
     * when a button is shown and end_time when it is tapped.
     */
    private long start_time, end_time;
    private ImageButton imageButtonTest1, imageButtonTest2, imageButtonTest3, imageButtonTest4, imageButtonTest5, imageButtonTest6,
            imageButtonTest7, imageButtonTest8, imageButtonTest9, imageButtonTest10, imageButtonTest11, imageButtonTest12,
            imageButtonTest13, imageButtonTest14, imageButtonTest15, imageButtonTest16, imageButtonTest17, imageButtonTest18,
            imageButtonTest19, imageButtonTest20, imageButtonTest21, imageButtonTest22, imageButtonTest23, imageButtonTest24,
            imageButtonTest25, imageButtonTest26, imageButtonTest27, imageButtonTest28, imageButtonTest29, imageButtonTest30;
    private TextView txtTestDescription;
    /**
     * Filled in onCreate in button order, so index = button number minus one (imageButtonTest13 is
     * index 12); showRandomImageButton indexes 0 to 29, so the list must hold all thirty entries.
     */
    private ArrayList<ImageButton> buttonList = new ArrayList<ImageButton>();
    /**
     * Counts buttons shown in the current run; it is raised when a button appears, not when it is
     * tapped.
     */
    private int counter = 0;
    /**
     * Taps per run: after the tenth tap, showRandomImageButton finds counter == 10 and ends the
     * run instead of showing a button.
     */
    private int maxCounter = 10;
    private HelperClass helperClass;
    /**
     * Protected so overridden hooks can use it; it is closed in onDestroy.
     */
    protected DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById call, or the lookups find no views.
        setContentView(R.layout.test_activity);

        helperClass = new HelperClass();

        //#################################
        //### Google AdMob
        //#################################
        AdView adViewCalibrate = (AdView) this.findViewById(R.id.adViewTest);
        // A default request with no targeting, loaded into the banner at adViewTest.
        AdRequest adRequest = new AdRequest.Builder().build();
        adViewCalibrate.loadAd(adRequest);

        this.databaseHelper = new DatabaseHelper(this);
        // Needs databaseHelper, so it must follow the line above.
        this.clearValues();

        // Must run before the adds below; otherwise buttonList would be filled with null
        // references.
        this.bindComponents();

        this.buttonList.add(imageButtonTest1);
        this.buttonList.add(imageButtonTest2);
        this.buttonList.add(imageButtonTest3);
        this.buttonList.add(imageButtonTest4);
        this.buttonList.add(imageButtonTest5);
        this.buttonList.add(imageButtonTest6);
        this.buttonList.add(imageButtonTest7);
        this.buttonList.add(imageButtonTest8);
        this.buttonList.add(imageButtonTest9);
        this.buttonList.add(imageButtonTest10);
        this.buttonList.add(imageButtonTest11);
        this.buttonList.add(imageButtonTest12);
        this.buttonList.add(imageButtonTest13);
        this.buttonList.add(imageButtonTest14);
        this.buttonList.add(imageButtonTest15);
        this.buttonList.add(imageButtonTest16);
        this.buttonList.add(imageButtonTest17);
        this.buttonList.add(imageButtonTest18);
        this.buttonList.add(imageButtonTest19);
        this.buttonList.add(imageButtonTest20);
        this.buttonList.add(imageButtonTest21);
        this.buttonList.add(imageButtonTest22);
        this.buttonList.add(imageButtonTest23);
        this.buttonList.add(imageButtonTest24);
        this.buttonList.add(imageButtonTest25);
        this.buttonList.add(imageButtonTest26);
        this.buttonList.add(imageButtonTest27);
        this.buttonList.add(imageButtonTest28);
        this.buttonList.add(imageButtonTest29);
        this.buttonList.add(imageButtonTest30);


        // Hides every button so that only the countdown button is visible before the run starts.
        allInvisible();

        // Button 13 doubles as the countdown display before becoming an ordinary target.
        this.imageButtonTest13.setVisibility(View.VISIBLE);

        this.txtTestDescription.setText("Klicke die Cocktails so schnell wie möglich weg, um deinen Alkoholgehalt zu testen.");

        // 5000 ms total with a tick every 500 ms, so each displayed number is normally set by two
        // ticks.
        new CountDownTimer(5000, 500) {

            public void onTick(long millisUntilFinished) {
                // Integer division floors, so the +1 rounds the remaining time up: 4500 ms gives 4
                // + 1 = 5, 3999 ms gives 3 + 1 = 4, and anything under 1000 ms shows 1.
                long sec = millisUntilFinished / 1000 + 1;

                if (sec == 5) {
                    imageButtonTest13.setImageResource(R.drawable.five);
                } else if (sec == 4) {
                    imageButtonTest13.setImageResource(R.drawable.four);
                } else if (sec == 3) {
                    imageButtonTest13.setImageResource(R.drawable.three);
                } else if (sec == 2) {
                    imageButtonTest13.setImageResource(R.drawable.two);
                } else if (sec == 1) {
                    imageButtonTest13.setImageResource(R.drawable.one);
                }
            }

            // No listeners exist yet, so taps during the countdown have no effect; they are
            // attached only here.
            public void onFinish() {
                imageButtonTest13.setVisibility(View.INVISIBLE);
                // Swaps the countdown digit back to the normal target image before button 13 can
                // be drawn as a target.
                imageButtonTest13.setImageResource(R.drawable.cocktail);
                txtTestDescription.setText(null);

                // Must precede showRandomImageButton so the first shown button already reacts to
                // taps.
                addListeners();
                showRandomImageButton();
            }
        }.start();
    }

    private void allInvisible() {
        // Goes through buttonList rather than the fields, so it only works after the list is
        // filled.
        for (ImageButton currentButton : buttonList) {
            currentButton.setVisibility(View.INVISIBLE);
        }
    }

    private void showRandomImageButton() {
        // With maxCounter 10 this branch runs ten times per run; the eleventh call, made by the
        // tenth tap, takes the else branch.
        if (this.counter < maxCounter) {
            // Taken before the button becomes visible, so the measured time includes the moment
            // needed to draw it.
            this.start_time = System.nanoTime();
            // Math.random is in [0, 1), so the cast gives 0 to 29; for example 0.437 * 30 = 13.11
            // becomes 13, which is imageButtonTest14. The same button may be picked twice in a
            // row.
            int number = (int) (Math.random() * 30);
            // Clears the previous target so exactly one button is visible at a time.
            allInvisible();
            ImageButton tmpButton = this.buttonList.get(number);
            tmpButton.setVisibility(View.VISIBLE);

            this.counter++;
        } else {
            // Reset before finishRun so a later run in the same instance starts at zero.
            this.counter = 0;

            this.finishRun();
        }

    }

    /**
     * Clears stored values from earlier runs, so the average read at the end covers only this
     * run. CalibrateActivity clears the calibration table instead.
     */
    protected void clearValues() {
        this.databaseHelper.deleteTempValues();
    }

    /**
     * Stores one click's reaction time; CalibrateActivity stores it as a calibration value.
     */
    protected void storeValue(int id, int reaction_time) {
        this.databaseHelper.insertTempValues(id, reaction_time);
    }

    /**
     * Ends the run after the tenth click; CalibrateActivity shows the new average instead.
     */
    protected void finishRun() {
        // The average comes from DatabaseHelper over the values stored through storeValue during
        // this run.
        int currentAvg = this.databaseHelper.getCurrentTestAverage();

        Intent startIntent = new Intent(this, ResultActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP: if a ResultActivity is already in the task, the activities
        // above it are closed and that instance is reused. This activity does not call finish
        // itself.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // ResultActivity reads the average as an int extra under the key "result".
        startIntent.putExtra("result", currentAvg);
        startActivity(startIntent);
    }

    private void addListeners() {
        // All thirty buttons share this activity as listener, and onClick tells them apart by
        // reference.
        this.imageButtonTest1.setOnClickListener(this);
        this.imageButtonTest2.setOnClickListener(this);
        this.imageButtonTest3.setOnClickListener(this);
        this.imageButtonTest4.setOnClickListener(this);
        this.imageButtonTest5.setOnClickListener(this);
        this.imageButtonTest6.setOnClickListener(this);
        this.imageButtonTest7.setOnClickListener(this);
        this.imageButtonTest8.setOnClickListener(this);
        this.imageButtonTest9.setOnClickListener(this);
        this.imageButtonTest10.setOnClickListener(this);
        this.imageButtonTest11.setOnClickListener(this);
        this.imageButtonTest12.setOnClickListener(this);
        this.imageButtonTest13.setOnClickListener(this);
        this.imageButtonTest14.setOnClickListener(this);
        this.imageButtonTest15.setOnClickListener(this);
        this.imageButtonTest16.setOnClickListener(this);
        this.imageButtonTest17.setOnClickListener(this);
        this.imageButtonTest18.setOnClickListener(this);
        this.imageButtonTest19.setOnClickListener(this);
        this.imageButtonTest20.setOnClickListener(this);
        this.imageButtonTest21.setOnClickListener(this);
        this.imageButtonTest22.setOnClickListener(this);
        this.imageButtonTest23.setOnClickListener(this);
        this.imageButtonTest24.setOnClickListener(this);
        this.imageButtonTest25.setOnClickListener(this);
        this.imageButtonTest26.setOnClickListener(this);
        this.imageButtonTest27.setOnClickListener(this);
        this.imageButtonTest28.setOnClickListener(this);
        this.imageButtonTest29.setOnClickListener(this);
        this.imageButtonTest30.setOnClickListener(this);
    }

    private void bindComponents() {
        // The casts assume each id in test_activity is an ImageButton; a missing id leaves a null
        // field, which fails later in the list adds or in addListeners.
        this.imageButtonTest1 = (ImageButton) findViewById(R.id.imageButtonTest1);
        this.imageButtonTest2 = (ImageButton) findViewById(R.id.imageButtonTest2);
        this.imageButtonTest3 = (ImageButton) findViewById(R.id.imageButtonTest3);
        this.imageButtonTest4 = (ImageButton) findViewById(R.id.imageButtonTest4);
        this.imageButtonTest5 = (ImageButton) findViewById(R.id.imageButtonTest5);
        this.imageButtonTest6 = (ImageButton) findViewById(R.id.imageButtonTest6);
        this.imageButtonTest7 = (ImageButton) findViewById(R.id.imageButtonTest7);
        this.imageButtonTest8 = (ImageButton) findViewById(R.id.imageButtonTest8);
        this.imageButtonTest9 = (ImageButton) findViewById(R.id.imageButtonTest9);
        this.imageButtonTest10 = (ImageButton) findViewById(R.id.imageButtonTest10);
        this.imageButtonTest11 = (ImageButton) findViewById(R.id.imageButtonTest11);
        this.imageButtonTest12 = (ImageButton) findViewById(R.id.imageButtonTest12);
        this.imageButtonTest13 = (ImageButton) findViewById(R.id.imageButtonTest13);
        this.imageButtonTest14 = (ImageButton) findViewById(R.id.imageButtonTest14);
        this.imageButtonTest15 = (ImageButton) findViewById(R.id.imageButtonTest15);
        this.imageButtonTest16 = (ImageButton) findViewById(R.id.imageButtonTest16);
        this.imageButtonTest17 = (ImageButton) findViewById(R.id.imageButtonTest17);
        this.imageButtonTest18 = (ImageButton) findViewById(R.id.imageButtonTest18);
        this.imageButtonTest19 = (ImageButton) findViewById(R.id.imageButtonTest19);
        this.imageButtonTest20 = (ImageButton) findViewById(R.id.imageButtonTest20);
        this.imageButtonTest21 = (ImageButton) findViewById(R.id.imageButtonTest21);
        this.imageButtonTest22 = (ImageButton) findViewById(R.id.imageButtonTest22);
        this.imageButtonTest23 = (ImageButton) findViewById(R.id.imageButtonTest23);
        this.imageButtonTest24 = (ImageButton) findViewById(R.id.imageButtonTest24);
        this.imageButtonTest25 = (ImageButton) findViewById(R.id.imageButtonTest25);
        this.imageButtonTest26 = (ImageButton) findViewById(R.id.imageButtonTest26);
        this.imageButtonTest27 = (ImageButton) findViewById(R.id.imageButtonTest27);
        this.imageButtonTest28 = (ImageButton) findViewById(R.id.imageButtonTest28);
        this.imageButtonTest29 = (ImageButton) findViewById(R.id.imageButtonTest29);
        this.imageButtonTest30 = (ImageButton) findViewById(R.id.imageButtonTest30);
        this.txtTestDescription = (TextView) findViewById(R.id.txtTestDescription);
    }

    @Override
    public void onClick(View v) {
        // Vibrates on every tap, with HelperClass deciding from the stored vibrate setting; this
        // happens before timing, so its cost is included in the measured time.
        this.helperClass.vibrate(this.getSystemService(VIBRATOR_SERVICE), this.helperClass.getVibrateSettings(this));

        // Compares by identity and hides the tapped button. Only the visible button can be tapped,
        // because INVISIBLE views receive no touch events.
        if (v == imageButtonTest1)
            this.imageButtonTest1.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest2)
            this.imageButtonTest2.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest3)
            this.imageButtonTest3.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest4)
            this.imageButtonTest4.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest5)
            this.imageButtonTest5.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest6)
            this.imageButtonTest6.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest7)
            this.imageButtonTest7.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest8)
            this.imageButtonTest8.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest9)
            this.imageButtonTest9.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest10)
            this.imageButtonTest10.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest11)
            this.imageButtonTest11.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest12)
            this.imageButtonTest12.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest13)
            this.imageButtonTest13.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest14)
            this.imageButtonTest14.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest15)
            this.imageButtonTest15.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest16)
            this.imageButtonTest16.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest17)
            this.imageButtonTest17.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest18)
            this.imageButtonTest18.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest19)
            this.imageButtonTest19.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest20)
            this.imageButtonTest20.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest21)
            this.imageButtonTest21.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest22)
            this.imageButtonTest22.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest23)
            this.imageButtonTest23.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest24)
            this.imageButtonTest24.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest25)
            this.imageButtonTest25.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest26)
            this.imageButtonTest26.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest27)
            this.imageButtonTest27.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest28)
            this.imageButtonTest28.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest29)
            this.imageButtonTest29.setVisibility(View.INVISIBLE);
        else if (v == imageButtonTest30)
            this.imageButtonTest30.setVisibility(View.INVISIBLE);

        this.end_time = System.nanoTime();
        // Nanoseconds divided by 1e6 give milliseconds: 450,900,000 ns becomes 450.9, and the int
        // cast below truncates it to 450.
        double difference = (end_time - start_time) / 1e6;

        // counter was already raised when this button was shown, so the id passed is one above the
        // number of buttons shown so far.
        this.storeValue(counter + 1, (int) difference);

        // Either shows the next target or, after the tenth tap, ends the run through finishRun.
        this.showRandomImageButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // databaseHelper stays null if onCreate did not reach its creation, so the check guards
        // close.
        if (this.databaseHelper != null)
            this.databaseHelper.close();
    }
}
