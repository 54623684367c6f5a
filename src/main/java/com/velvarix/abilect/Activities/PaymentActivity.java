/*
 * Stores the booking id and amount from the intent extras in PrefUtils before adding
 * PaymentGateWay, so the fragment can read them when it starts.
 */
package com.velvarix.abilect.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.velvarix.abilect.Fragments.PaymentGateWay;
import com.velvarix.abilect.R;
import com.velvarix.abilect.Utils.Globals;
import com.velvarix.abilect.Utils.PrefUtils;

/**
 * Pays one booking: keeps the booking id and amount where PaymentGateWay reads them and shows its
 * card form.
 */
public class PaymentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        ((TextView) findViewById(R.id.text_title)).setText(R.string.payment);
        PrefUtils.getInstance(this).setBookingId(getIntent().getStringExtra("bookingId"));
        PrefUtils.getInstance(this).setAmmount(getIntent().getStringExtra("amount"));
        // A recreated activity gets its fragment back from the fragment manager, and adding it
        // again would stack a second form.
        if (savedInstanceState == null) {
            Globals.addFragment(getSupportFragmentManager(), new PaymentGateWay(), R.id.payment_frame);
        }
    }

    public void onBack(View view) {
        finish();
    }
}
