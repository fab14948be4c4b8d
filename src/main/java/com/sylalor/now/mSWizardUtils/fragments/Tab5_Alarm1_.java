/*
 * Extends the alarm page with view binding and lifecycle glue from AndroidAnnotations. onCreate
 * registers this fragment on its own view-changed notifier, and onCreateView inflates the layout
 * when the parent returns none. onViewCreated fires the notifier, so onViewChanged looks up every
 * checkbox and label, attaches the click and check-change listeners and finally calls afterViews.
 * onDestroyView drops every view reference, and builder() gives an instance of this subclass
 * carrying arguments.
 */
package com.sylalor.now.mSWizardUtils.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sylalor.now.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Tab5_Alarm1_
    extends Tab5_Alarm1
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier, so view-changed events reach only this fragment's
     * listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned from onCreateView; it is null before the view exists and after it is
     * destroyed.
     */
    private View contentView_;
    /**
     * Stores beans keyed by their class for the BeanHolder interface; nothing in this class calls
     * putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps in this fragment's notifier as the current one and returns the old
        // one, so init_ registers this fragment on its own notifier. Restoring the previous
        // notifier afterwards leaves other registrations unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A lookup before onCreateView or after onDestroyView returns null, and onViewChanged
        // checks each view for null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent returns null, so the fallback inflation below supplies the view that is both
        // returned and used for lookups.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.wizard_tab5_alarm1, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the references lets the destroyed view hierarchy be garbage collected while the
        // fragment may live on; the next onViewChanged binds them again.
        contentView_ = null;
        checkFajr = null;
        checkSunRise = null;
        checkZohr = null;
        checkAsr = null;
        checkMaghrib = null;
        checkEsha = null;
        txtFajr = null;
        txtSunRise = null;
        txtZohr = null;
        txtAsr = null;
        txtMaghrib = null;
        txtEsha = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the content view exists, so every lookup in onViewChanged can find its
        // widget.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Use this instead of the parent's constructor, so the returned fragment is this subclass and
     * gets the binding.
     */
    public static Tab5_Alarm1_.FragmentBuilder_ builder() {
        return new Tab5_Alarm1_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast; returns null for a class that was never put.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        checkFajr = ((CheckBox) hasViews.internalFindViewById(R.id.checkFajr));
        checkSunRise = ((CheckBox) hasViews.internalFindViewById(R.id.checkSunRise));
        checkZohr = ((CheckBox) hasViews.internalFindViewById(R.id.checkZohr));
        checkAsr = ((CheckBox) hasViews.internalFindViewById(R.id.checkAsr));
        checkMaghrib = ((CheckBox) hasViews.internalFindViewById(R.id.checkMaghrib));
        checkEsha = ((CheckBox) hasViews.internalFindViewById(R.id.checkEsha));
        txtFajr = ((TextView) hasViews.internalFindViewById(R.id.txtFajr));
        txtSunRise = ((TextView) hasViews.internalFindViewById(R.id.txtSunRise));
        txtZohr = ((TextView) hasViews.internalFindViewById(R.id.txtZohr));
        txtAsr = ((TextView) hasViews.internalFindViewById(R.id.txtAsr));
        txtMaghrib = ((TextView) hasViews.internalFindViewById(R.id.txtMaghrib));
        txtEsha = ((TextView) hasViews.internalFindViewById(R.id.txtEsha));
        // Each listener is attached only if its view was found, so a layout without one of these
        // ids does not throw here.
        if (txtFajr!= null) {
            txtFajr.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txtFajr();
                }

            }
            );
        }
        if (txtSunRise!= null) {
            txtSunRise.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txtSunRise();
                }

            }
            );
        }
        if (txtZohr!= null) {
            txtZohr.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txtZohr();
                }

            }
            );
        }
        if (txtAsr!= null) {
            txtAsr.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txtAsr();
                }

            }
            );
        }
        if (txtMaghrib!= null) {
            txtMaghrib.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txtMaghrib();
                }

            }
            );
        }
        if (txtEsha!= null) {
            txtEsha.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txtEsha();
                }

            }
            );
        }
        // The check-change listeners forward to the parent's handlers, which save the new state.
        if (checkFajr!= null) {
            checkFajr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton checkFajr, boolean isChecked) {
                    Tab5_Alarm1_.this.checkFajr(checkFajr, isChecked);
                }

            }
            );
        }
        if (checkSunRise!= null) {
            checkSunRise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton checkSunRise, boolean isChecked) {
                    Tab5_Alarm1_.this.checkSunRise(checkSunRise, isChecked);
                }

            }
            );
        }
        if (checkZohr!= null) {
            checkZohr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton checkZohr, boolean isChecked) {
                    Tab5_Alarm1_.this.checkZohr(checkZohr, isChecked);
                }

            }
            );
        }
        if (checkAsr!= null) {
            checkAsr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton checkAsr, boolean isChecked) {
                    Tab5_Alarm1_.this.checkAsr(checkAsr, isChecked);
                }

            }
            );
        }
        if (checkMaghrib!= null) {
            checkMaghrib.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton checkMaghrib, boolean isChecked) {
                    Tab5_Alarm1_.this.checkMaghrib(checkMaghrib, isChecked);
                }

            }
            );
        }
        if (checkEsha!= null) {
            checkEsha.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton checkEsha, boolean isChecked) {
                    Tab5_Alarm1_.this.checkEsha(checkEsha, isChecked);
                }

            }
            );
        }
        // Called last, after all listeners are attached, so filling the boxes also goes through
        // the save handlers whenever a box's state changes.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<Tab5_Alarm1_.FragmentBuilder_, Tab5_Alarm1 >
    {


        @Override
        public Tab5_Alarm1 build() {
            Tab5_Alarm1_ fragment_ = new Tab5_Alarm1_();
            // Hands the argument bundle collected by the builder to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
