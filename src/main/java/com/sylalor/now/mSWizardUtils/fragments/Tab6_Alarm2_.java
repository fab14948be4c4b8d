/*
 * Adds AndroidAnnotations view binding and lifecycle glue to the night-prayer and silent page.
 * onCreate registers the fragment on its own notifier, and onCreateView inflates the layout
 * because the parent returns null. onViewCreated triggers onViewChanged, which looks up the
 * layouts, the label and the checkboxes, attaches click and check-change listeners, and then calls
 * afterViews. onDestroyView clears all view references.
 */
package com.sylalor.now.mSWizardUtils.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalor.now.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Tab6_Alarm2_
    extends Tab6_Alarm2
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one for a moment so init_ registers on it,
        // then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no view yet or the view was destroyed.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent returns null, so the layout is inflated here and kept for lookups.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.wizard_tab6_alarm2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping references to the destroyed views stops the fragment from holding the old
        // hierarchy; the next onViewChanged finds them again.
        contentView_ = null;
        rlQyam = null;
        rlBefore = null;
        txtSilent = null;
        checkQyam = null;
        checkBefore = null;
        checkSilent = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged now that the content view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static Tab6_Alarm2_.FragmentBuilder_ builder() {
        return new Tab6_Alarm2_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rlQyam = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlQyam));
        rlBefore = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlBefore));
        txtSilent = ((TextView) hasViews.internalFindViewById(R.id.txtSilent));
        checkQyam = ((CheckBox) hasViews.internalFindViewById(R.id.checkQyam));
        checkBefore = ((CheckBox) hasViews.internalFindViewById(R.id.checkBefore));
        checkSilent = ((CheckBox) hasViews.internalFindViewById(R.id.checkSilent));
        // Each listener is set only when its view is present in the layout.
        if (rlQyam!= null) {
            rlQyam.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rlQyam();
                }

            }
            );
        }
        if (txtSilent!= null) {
            txtSilent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txtSilent();
                }

            }
            );
        }
        // The check-change listeners delegate to the parent handlers, which save the preference
        // and, for silent, may start the access request.
        if (checkQyam!= null) {
            checkQyam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton checkQyam, boolean isChecked) {
                    Tab6_Alarm2_.this.checkQyam(checkQyam, isChecked);
                }

            }
            );
        }
        if (checkSilent!= null) {
            checkSilent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton checkSilent, boolean isChecked) {
                    Tab6_Alarm2_.this.checkSilent(checkSilent, isChecked);
                }

            }
            );
        }
        // Runs last, so loading saved values goes through the handlers already attached; if it
        // checks the silent box, that can open the access dialog.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<Tab6_Alarm2_.FragmentBuilder_, Tab6_Alarm2 >
    {


        @Override
        public Tab6_Alarm2 build() {
            Tab6_Alarm2_ fragment_ = new Tab6_Alarm2_();
            // Hands the builder's collected arguments to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
