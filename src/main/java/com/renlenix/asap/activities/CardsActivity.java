/*
 * Loads the cards once on a background thread into mCards, which the adapter shows row by row. Two
 * kinds of edit reach that list: a switch flips one card's isVisible, and a drag swaps cards in
 * place. Both end in saveCards, which renumbers every card by its list index, writes copies in the
 * background and stamps the update time. The adapter and its rows share mMoved, so a whole drag is
 * written once, on drop.
 */
package com.renlenix.asap.activities;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.db.dao.CardsDao;
import com.renlenix.asap.model.Card;
import com.renlenix.asap.util.CloseUtils;
import com.renlenix.asap.util.RxUtils;
import com.renlenix.asap.util.layoutmanagers.ErrorFreeLinearLayoutManager;
import com.renlenix.asap.util.touchhelper.ItemTouchHelperAdapter;
import com.renlenix.asap.util.touchhelper.ItemTouchHelperViewHolder;
import com.renlenix.asap.util.touchhelper.SimpleItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Card editor: a switch per card shows or hides it, a long press drags it to a new place. Every
 * change is saved at once and stamps "pref_cards_updated_time", which makes the home screen
 * rebuild its pager when it comes back.
 */
public class CardsActivity extends AppCompatActivity {
    private static final String PREF_CARDS_UPDATED_TIME = "pref_cards_updated_time";

    @Inject ThemeManager mThemeManager;
    @Inject SharedPreferences mPrefs;

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;

    private CardsDao mCardsDao;
    /**
     * The single list that the adapter reads, the switches edit and saveCards writes; every access
     * shown here happens on the main thread.
     */
    private final List<Card> mCards = new ArrayList<>();
    private CardsAdapter mAdapter;
    /**
     * Kept so onDestroy can stop the load.
     */
    private Subscription mCardsSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AsapApplication.getAppComponent().inject(this);
        setTheme(mThemeManager.getSettingsTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.cards_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mCardsDao = new CardsDao();
        mAdapter = new CardsAdapter();
        mRecyclerView.setLayoutManager(new ErrorFreeLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        new ItemTouchHelper(new SimpleItemTouchHelperCallback(mAdapter)).attachToRecyclerView(mRecyclerView);

        fetchCards();
    }

    /**
     * Reads the cards once; later emissions would only echo this screen's own saves.
     */
    private void fetchCards() {
        mCardsSubscription = mCardsDao.getAllCards()
                .first()
                .map(query -> {
                    // This runs on the io thread chosen by subscribeOn; the finally closes the
                    // cursor even when extraction throws.
                    Cursor cursor = query.run();
                    try {
                        return mCardsDao.extractCardsFromCursor(cursor);
                    } finally {
                        CloseUtils.close(cursor);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cards -> {
                    // Replacing the contents, not the list object, keeps the adapter reading the
                    // same list.
                    mCards.clear();
                    mCards.addAll(cards);
                    mAdapter.notifyDataSetChanged();
                });
    }

    /**
     * Positions follow the list order. Copies are saved, so the background write never sees a
     * later edit half done.
     */
    private void saveCards() {
        List<Card> cards = new ArrayList<>();
        for (int i = 0; i < mCards.size(); i++) {
            // The position is written into the live card too, so the list and the saved rows
            // agree.
            mCards.get(i).position = i;
            cards.add(new Card(mCards.get(i)));
        }
        mCardsDao.saveOrUpdateCardsAsync(cards);

        // The stamp is written on every save, including a single switch flip.
        mPrefs.edit().putLong(PREF_CARDS_UPDATED_TIME, System.currentTimeMillis()).apply();
    }

    private String getCardTitle(Card.CardType cardType) {
        switch (cardType) {
            case WEATHER:
                return getString(R.string.card_weather);
            case CONTACTS:
                return getString(R.string.card_contacts);
            case HOME:
                return getString(R.string.card_home);
            case CALENDAR:
                return getString(R.string.card_calendar);
            case TODO:
                return getString(R.string.card_todo);
            default:
                // A card type without a string of its own shows its enum name.
                return cardType.toString();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the load so its main-thread subscriber does not fill mCards or notify the adapter
        // of a closed screen.
        RxUtils.unsubscribe(mCardsSubscription);
    }

    class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.ViewHolder> implements ItemTouchHelperAdapter {
        /**
         * Set by any move during a drag and reset when the dragged row is released, so a drag of
         * several steps leads to one save.
         */
        private boolean mMoved = false;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The listener below captures this same Card object from mCards, so its edit is seen
            // by saveCards.
            final Card card = mCards.get(position);
            holder.mTitle.setText(getCardTitle(card.cardType));

            // The home card always stays: without it Home and Back have no page to return to.
            holder.mCheckbox.setOnCheckedChangeListener(null);
            // The old listener was removed just above, so setting the state of a recycled row does
            // not fire it and save the card that row showed before.
            holder.mCheckbox.setChecked(card.isVisible);
            holder.mCheckbox.setEnabled(card.cardType != Card.CardType.HOME);
            holder.mCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // isVisible is changed in the live card before saveCards copies the list.
                card.isVisible = isChecked;
                saveCards();
            });
        }

        @Override
        public int getItemCount() {
            return mCards.size();
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            Collections.swap(mCards, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            mMoved = true;
            return true;
        }

        /**
         * No card is removed here; hiding goes through the switch.
         */
        @Override
        public void onItemDismiss(int position) {
        }

        class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
            @BindView(R.id.title) TextView mTitle;
            @BindView(R.id.checkbox) Switch mCheckbox;

            ViewHolder(View view) {
                super(view);
                // The row's title and switch fields are bound to its inflated view once, when the
                // holder is created.
                ButterKnife.bind(this, view);
            }

            @Override
            public void onItemSelected() {
                // The pressed state marks the row being dragged.
                itemView.setPressed(true);
            }

            @Override
            public void onItemClear() {
                itemView.setPressed(false);
                // A drag is saved once, when the row is dropped.
                if (mMoved) {
                    mMoved = false;
                    saveCards();
                }
            }
        }
    }
}
