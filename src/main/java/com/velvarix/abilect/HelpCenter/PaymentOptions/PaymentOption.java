/*
 * Shows the payment question list: eight rows, each opening its own help page in R.id.frame, and a
 * toolbar back arrow that returns to the help center. onCreateView binds the rows from
 * payment_option, attaches one listener per row, then repoints the activity's shared toolbar.
 * Every navigation is a replace recorded on the back stack. DuplicateCharges,
 * HowDoesAblilectChangeAccount, OutstandingPayments and PayWithCash come back here by pushing a
 * new PaymentOption from their own back arrows.
 */
package com.velvarix.abilect.HelpCenter.PaymentOptions;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvarix.abilect.HelpCenter.HelpCenterFragment;
import com.velvarix.abilect.R;

public class PaymentOption extends Fragment {
    /**
     * Filled by bindView, with ques1 to ques8 mapped in order to the ids pOne, ptwo, pThree and so
     * on up to pEight.
     */
    LinearLayout ques1,ques2,ques3,ques4,ques5,ques6,ques7,ques8;
    DrawerLayout drawer;
    Toolbar toolbar;
    View view;

    FragmentTransaction fragmentTransaction;
    /**
     * Static and shared by every instance. Row listeners set it from getFragmentManager when
     * clicked, while onCreateView sets it from the activity's support manager.
     */
    static FragmentManager fmanager;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    view=inflater.inflate(R.layout.payment_option,container,false);
    // Has to come before the listeners, which call setOnClickListener on the fields it fills.
    bindView(view);

    // Each row listener builds a fresh page, reassigns fmanager and commits a replace onto the
    // back stack, so the system back button pops straight back to this list.
    ques1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            UpdatePaymentMethod updatePaymentMethod=new UpdatePaymentMethod();
            fmanager=getFragmentManager();
            fragmentTransaction=fmanager.beginTransaction();
            fragmentTransaction.replace(R.id.frame,updatePaymentMethod);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    });
    ques2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
           ReviewAccount reviewAccount=new ReviewAccount();
            fmanager=getFragmentManager();
            fragmentTransaction=fmanager.beginTransaction();
            fragmentTransaction.replace(R.id.frame,reviewAccount);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    });
    ques3.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
           HowDoesAblilectChangeAccount accounts=new HowDoesAblilectChangeAccount();
            fmanager=getFragmentManager();
            fragmentTransaction=fmanager.beginTransaction();
            fragmentTransaction.replace(R.id.frame,accounts);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    });
    ques4.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          OutstandingPayments payment=new OutstandingPayments();
            fmanager=getFragmentManager();
            fragmentTransaction=fmanager.beginTransaction();
            fragmentTransaction.replace(R.id.frame,payment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    });
    ques5.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          PayWithCash cash= new PayWithCash();
            fmanager=getFragmentManager();
            fragmentTransaction=fmanager.beginTransaction();
            fragmentTransaction.replace(R.id.frame,cash);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        }
    });
    ques6.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
           UpdatedReceipt receipt=new UpdatedReceipt();
            fmanager=getFragmentManager();
            fragmentTransaction=fmanager.beginTransaction();
            fragmentTransaction.replace(R.id.frame,receipt);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    });
    ques7.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          DuplicateCharges charges =new DuplicateCharges();
            fmanager=getFragmentManager();
            fragmentTransaction=fmanager.beginTransaction();
            fragmentTransaction.replace(R.id.frame,charges);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        }
    });
    ques8.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
           UnrecognisedCharge charge = new UnrecognisedCharge();
            fmanager=getFragmentManager();
            fragmentTransaction=fmanager.beginTransaction();
            fragmentTransaction.replace(R.id.frame,charge);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        }
    });
    // Runs after the rows are wired and repoints the activity's shared toolbar, replacing whatever
    // back target the previous page set.
    toolbar = getActivity().findViewById(R.id.toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_black_back);
    // The toolbar listener finds this value only until a row is clicked, since each row listener
    // then overwrites the static field.
    fmanager= getActivity().getSupportFragmentManager();
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads fmanager when clicked, so it uses the latest value written by any instance or
            // row listener.
            fragmentTransaction = fmanager.beginTransaction();
            // A new HelpCenterFragment is pushed rather than popped back to. For example, going
            // from the help center to this list and then pressing the arrow gives two entries on
            // the stack, and the system back button reopens this list.
            fragmentTransaction.replace(R.id.frame, new HelpCenterFragment());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    });
    return view;
}

    /**
     * Searches view, the freshly inflated payment_option tree, because the rows belong to this
     * fragment's layout.
     */
    private void bindView(View view) {
        ques1=view.findViewById(R.id.pOne);
        ques2=view.findViewById(R.id.ptwo);
        ques3=view.findViewById(R.id.pThree);
        ques4=view.findViewById(R.id.pFour);
        ques5=view.findViewById(R.id.pFive);
        ques6=view.findViewById(R.id.pSix);
        ques7=view.findViewById(R.id.pSeven);
        ques8=view.findViewById(R.id.pEight);
    }
}
