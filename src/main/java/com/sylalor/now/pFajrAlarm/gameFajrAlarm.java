/*
 * Runs the wake-up quiz that silences the Fajr alarm. afterView reads how many questions are
 * needed (3 if unset) and asks the first one. generateEquation builds a random sum, difference or
 * product with four choices and starts a countdown through counter. A right pick raises
 * currentQues, while a wrong pick or an expired countdown sets it back to 1. changeQuestions then
 * either asks again or, once currentQues passes numQuestions, stops wakeUp's ringtone and opens
 * afterFajrAlarm_.
 */
package com.sylalor.now.pFajrAlarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.UTils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@EActivity(R.layout.activity_game_fajr_alarm)
public class gameFajrAlarm extends Activity {


    @ViewById
    RadioGroup radioQuestions;
    @ViewById
    RadioButton radio1, radio2, radio3, radio4;
    @ViewById
    TextView txtCurrentNum, counterSecond;
    @ViewById
    TextView txtNum2, txtNum1, txtOperator, txtActivityTitle;

    /**
     * Number of questions in a row that must be answered; read from "numQuesFajr" in afterView.
     */
    int numQuestions = 0;
    /**
     * Text of the right answer for the question now shown. It is compared as a string with the
     * picked button's text.
     */
    String trueAnswer;
    MuslimNowParameters p;
    /**
     * One-based number of the question now shown. It counts up on each right answer and goes back
     * to 1 on any miss or timeout.
     */
    int currentQues = 1;

    /**
     * Countdown of the current question; both fields are replaced on every counter call.
     */
    Handler handler;
    Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        p = new MuslimNowParameters(this);

    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick so the countdown cannot restart the quiz after this screen is
        // gone.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @AfterViews
    void afterView() {
        numQuestions = p.getInt("numQuesFajr", 3);
        radio1.setChecked(false);
        radio2.setChecked(false);
        radio3.setChecked(false);
        radio4.setChecked(false);
        // A right answer advances to the next question, a wrong one starts over
        radioQuestions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clearing the chosen button in generateEquation calls this again with its id and
                // then with -1; only a checked button is an answer.
                if (checkedId == -1 || !((RadioButton) group.findViewById(checkedId)).isChecked()) return;
                switch (checkedId) {
                    case R.id.radio1:
                        // Cancels the running countdown first. counter replaces handler and
                        // runnable, so a tick still pending on the old handler could not be
                        // removed later.
                        handler.removeCallbacks(runnable);
                        if (radio1.getText().equals(trueAnswer)) {
                            currentQues++;
                            changeQuestions();
                        } else {
                            currentQues = 1;
                            changeQuestions();
                        }
                        break;
                    case R.id.radio2:
                        handler.removeCallbacks(runnable);
                        if (radio2.getText().equals(trueAnswer)) {
                            currentQues++;
                            changeQuestions();
                        } else {
                            currentQues = 1;
                            changeQuestions();
                        }
                        break;
                    case R.id.radio3:
                        handler.removeCallbacks(runnable);
                        if (radio3.getText().equals(trueAnswer)) {
                            currentQues++;
                            changeQuestions();
                        } else {
                            currentQues = 1;
                            changeQuestions();
                        }
                        break;

                    case R.id.radio4:
                        handler.removeCallbacks(runnable);
                        if (radio4.getText().equals(trueAnswer)) {
                            currentQues++;
                            changeQuestions();

                        } else {
                            currentQues = 1;
                            changeQuestions();
                        }
                        break;
                }
            }
        });
        // Shows the progress before the first question, for example "1 / 3".
        txtCurrentNum.setText(currentQues + " / " + numQuestions);
        changeQuestions();
        changeFont();
    }


    @UiThread
    public void generateEquation() {
        // Starts the countdown for the question about to be shown.
        counter();
        final Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.layout_question_custom_animation);
        radio1.startAnimation(anim);
        // Plays the same animation on the four choices, 100 ms apart, one after another.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                radio2.startAnimation(anim);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radio3.startAnimation(anim);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                radio4.startAnimation(anim);
                            }
                        }, 100);
                    }
                }, 100);
            }
        }, 100);

        txtCurrentNum.setText(currentQues + " / " + numQuestions);
        // Clears the last pick so the same button can be chosen again; the listener ignores the
        // events this raises.
        radioQuestions.clearCheck();

        Random random = new Random();
        List<Integer> listRamdomResult = new ArrayList<>();
        int num1 = 0, num2 = 0, result = 0;
        // 0 picks addition, 1 subtraction and 2 multiplication.
        int randOper = random.nextInt(3);
        int trueAnswerPosition = random.nextInt(4);
        int rand1 = 0, rand2 = 0, rand3 = 0;
        if (randOper == 0 || randOper == 1) {
            // Sums and differences use operands from 0 to 99, so a sum runs from 0 to 198 and a
            // difference from -99 to 99. The wrong choices are drawn from 0 to 199.
            num1 = random.nextInt(100);
            num2 = random.nextInt(100);
            switch (randOper) {
                case 0:
                    result = num1 + num2;
                    rand1 = random.nextInt(200);
                    rand2 = random.nextInt(200);
                    rand3 = random.nextInt(200);
                    txtOperator.setText("+");
                    break;
                case 1:
                    result = num1 - num2;
                    rand1 = random.nextInt(200);
                    rand2 = random.nextInt(200);
                    rand3 = random.nextInt(200);
                    txtOperator.setText("-");
                    break;
            }
        } else if (randOper == 2) {
            // Products use operands from 0 to 9, giving results from 0 to 81, with wrong choices
            // drawn from 0 to 99.
            num1 = random.nextInt(10);
            num2 = random.nextInt(10);
            result = num1 * num2;
            rand1 = random.nextInt(100);
            rand2 = random.nextInt(100);
            rand3 = random.nextInt(100);
            txtOperator.setText("*");
        }
        listRamdomResult.add(rand1);
        listRamdomResult.add(rand2);
        listRamdomResult.add(rand3);
        // Inserting into the three wrong choices at a random index places the answer there. With
        // trueAnswerPosition 2, [a, b, c] becomes [a, b, result, c], so radio3 shows the answer.
        listRamdomResult.add(trueAnswerPosition, result);
        txtNum1.setText(String.valueOf(num1));
        txtNum2.setText(String.valueOf(num2));
        radio1.setText(String.valueOf(listRamdomResult.get(0)));
        radio2.setText(String.valueOf(listRamdomResult.get(1)));
        radio3.setText(String.valueOf(listRamdomResult.get(2)));
        radio4.setText(String.valueOf(listRamdomResult.get(3)));
        trueAnswer = String.valueOf(result);

    }

    @UiThread
    void changeQuestions() {
        // With numQuestions 3, right answers bring currentQues to 2, 3 and then 4, and only the
        // call with 4 leaves the quiz.
        if (currentQues <= numQuestions) {
            generateEquation();
        } else {
            // Silences the alarm tone held statically by wakeUp, then opens the after-alarm
            // screen. finish keeps the quiz off the back stack.
            wakeUp.defultRingtone.stop();
            startActivity(new Intent(this, afterFajrAlarm_.class));
            finish();
        }
    }

    @UiThread
    void changeFont() {
        // Every label and choice gets the typeface for the stored language, defaulting to 0.
        txtCurrentNum.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        txtActivityTitle.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        radio1.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        radio2.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        radio3.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        radio4.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        txtOperator.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        txtNum1.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        txtNum2.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
    }

    // 30-second countdown per question; running out restarts from the first question
    void counter() {
        // A one-element array lets the anonymous Runnable change the remaining seconds. The first
        // post runs at once and shows 30, and each tick one second later shows one less, down to
        // 1. The tick after that, about 30 seconds in, sends the user back to question 1.
        final int[] time = {30};
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if (time[0] > 0) {
                    counterSecond.setText(time[0] + " " + getResources().getString(R.string.fawry_second));
                    time[0]--;
                    handler.postDelayed(this, 1000);
                } else {
                    // No further tick is posted on this branch. changeQuestions starts a fresh
                    // countdown for the new first question.
                    handler.removeCallbacks(this);
                    currentQues = 1;
                    changeQuestions();
                }
            }
        };
        handler.post(runnable);
    }
}
