/*
 * Subclass of Tab2_Location1_add that inflates the layout, binds the view fields and then runs
 * afterViews; builder() returns an instance of it. In onCreate it registers itself with its own
 * OnViewChangedNotifier. onViewCreated later fires that notifier, which calls onViewChanged to
 * look up each view by id in contentView_. onDestroyView clears contentView_ and every bound
 * field, so the fields hold views only between view creation and view destruction.
 */
package com.sylalor.now.mSWizardUtils.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.sylalor.now.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Tab2_Location1_add_ extends Tab2_Location1_add implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so the registration goes into this
        // fragment's own notifier. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run or after onDestroyView, so a lookup at those
        // times binds null fields.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent returns null, so the layout is inflated here. A non-null view from the parent
        // would be used as it is.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.wizard_tab2_location1_add, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the old view tree be released; any field used after this
        // point is null.
        contentView_ = null;
        spnTimeZone = null;
        edtCountryAr = null;
        edtCountryEn = null;
        edtCityAr = null;
        edtCityEnglish = null;
        edtLat = null;
        edtLng = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so view binding and afterViews run only once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never stored with putBean.
        return (T) beans_.get(beanClass);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        spnTimeZone = ((Spinner) hasViews.internalFindViewById(R.id.spnTimeZone));
        edtCountryAr = ((EditText) hasViews.internalFindViewById(R.id.edtCountryAr));
        edtCountryEn = ((EditText) hasViews.internalFindViewById(R.id.edtCountryEn));
        edtCityAr = ((EditText) hasViews.internalFindViewById(R.id.edtCityAr));
        edtCityEnglish = ((EditText) hasViews.internalFindViewById(R.id.edtCityEnglish));
        edtLat = ((EditText) hasViews.internalFindViewById(R.id.edtLat));
        edtLng = ((EditText) hasViews.internalFindViewById(R.id.edtLng));
        // Called last so that the progress dialog is created after every field is bound.
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, Tab2_Location1_add> {

        @Override
        public Tab2_Location1_add build() {
            Tab2_Location1_add_ fragment_ = new Tab2_Location1_add_();
            // args comes from the FragmentBuilder base class and becomes the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
