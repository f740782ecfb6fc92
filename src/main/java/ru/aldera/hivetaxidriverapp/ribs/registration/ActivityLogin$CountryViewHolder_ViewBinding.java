/*
 * Fills a CountryViewHolder's flag, prefix, name and divider fields from the views under one
 * country row, and clears them again on unbind. The constructor looks up each view by id under the
 * given source view. Unbind may run only once, because it nulls the stored holder.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class ActivityLogin$CountryViewHolder_ViewBinding implements Unbinder
{
    /**
     * Holder being filled. Unbind sets it to null, which also marks the bindings as cleared.
     */
    private ActivityLogin.CountryViewHolder holder;

    @UiThread
    public ActivityLogin$CountryViewHolder_ViewBinding(ActivityLogin.CountryViewHolder holder,
                                                       View source)
    {
        this.holder = holder;

        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing under source or the view has another type. A row layout lacking any of these
        // views therefore fails here.
        holder.iLoginCountryFlag = Utils.findRequiredViewAsType(source, R.id.i_login_country_flag, "field 'iLoginCountryFlag'", ImageView.class);
        holder.iLoginCountryPrefix = Utils.findRequiredViewAsType(source, R.id.i_login_country_prefix, "field 'iLoginCountryPrefix'", TextView.class);
        holder.iLoginCountryName = Utils.findRequiredViewAsType(source, R.id.i_login_country_name, "field 'iLoginCountryName'", TextView.class);
        LinearLayout line = Utils.findRequiredViewAsType(source, R.id.i_login_country_line, "field 'iLoginCountryLine'", LinearLayout.class);
        holder.iLoginCountryDivider = Utils.findRequiredView(source, R.id.i_login_country_divider, "field 'iLoginCountryDivider'");
    }

    @Override
    public void unbind()
    {
        ActivityLogin.CountryViewHolder holder = this.holder;
        // A second unbind finds the holder already null and throws.
        if (holder == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }


        this.holder = null;

        holder.iLoginCountryFlag = null;
        holder.iLoginCountryPrefix = null;
        holder.iLoginCountryName = null;
        holder.iLoginCountryDivider = null;
    }
}
