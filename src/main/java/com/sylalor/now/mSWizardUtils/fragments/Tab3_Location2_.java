/*
 * Subclass of Tab3_Location2 that inflates its layout, binds txtLocation, spnTimeZone, checkDLS
 * and linDLS, and attaches their listeners. In onCreate it registers with its own
 * OnViewChangedNotifier. onViewCreated then fires that notifier, which runs onViewChanged against
 * contentView_, and afterViews comes last. onDestroyView clears the view and the four fields, so
 * they may only be used while the view exists.
 */
package com.sylalor.now.mSWizardUtils.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sylalor.now.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Tab3_Location2_ extends Tab3_Location2 implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for init_, so the registration lands in this fragment's
        // notifier. The previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null when no view exists, before onCreateView or after onDestroyView.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent class returns null, so the layout is inflated here instead.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.wizard_tab3_location2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references releases the destroyed view tree; the fields stay null until
        // the next onViewChanged.
        contentView_ = null;
        txtLocation = null;
        spnTimeZone = null;
        checkDLS = null;
        linDLS = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the binding in onViewChanged only after the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        txtLocation = ((TextView) hasViews.internalFindViewById(R.id.txtLocation));
        spnTimeZone = ((Spinner) hasViews.internalFindViewById(R.id.spnTimeZone));
        checkDLS = ((CheckBox) hasViews.internalFindViewById(R.id.checkDLS));
        linDLS = ((LinearLayout) hasViews.internalFindViewById(R.id.linDLS));
        // A listener is attached only if its view was found, so a missing id leaves that control
        // unwired instead of throwing.
        if (linDLS != null) {
            linDLS.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Tab3_Location2_.this.linDLS();
                }

            }

            );
        }
        if (checkDLS != null) {
            checkDLS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Both the button and the state are passed on, but checkDLS uses only the
                    // state.
                    Tab3_Location2_.this.checkDLS(buttonView, isChecked);
                }

            }

            );
        }
        // Runs after the listeners are attached. If the stored flag is true, the setChecked call
        // in afterViews fires checkDLS, which writes SettingsWizard.dls as the shift.
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, Tab3_Location2> {

        @Override
        public Tab3_Location2 build() {
            Tab3_Location2_ fragment_ = new Tab3_Location2_();
            // args comes from the FragmentBuilder base class and becomes the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
