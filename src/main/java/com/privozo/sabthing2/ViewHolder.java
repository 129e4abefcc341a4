/*
 * Keeps one row's country text view so it can be reused.
 */
package com.privozo.sabthing2;

import android.widget.TextView;

class ViewHolder {

        TextView txtCountry;
}
