/*
 * An AppCompatEditText that also keeps the Context it was constructed with in a field.
 */
package com.alvelio.iShop;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class YdEditText extends AppCompatEditText {

    private Context context;
    
    public YdEditText(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context = context;
    }
}
