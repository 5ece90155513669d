package com.tellanex.mapstrrc;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Plays the game through its screen, as a player does. */
class Player {
    final MapsActivity game;

    Player() {
        // The host's part: media info for the game's two sounds.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
        game = Robolectric.buildActivity(MapsActivity.class).setup().get();
        idle();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** A tap reaches only a view that takes taps now. */
    void tap(View view) {
        if (view.isClickable()) {
            view.performClick();
        }
        idle();
    }

    void press(View view) {
        view.performLongClick();
        idle();
    }

    AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    /** The newest dialog shown with this title. */
    AlertDialog dialog(String title) {
        AlertDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                found = (AlertDialog) d;
            }
        }
        assertNotNull("no dialog " + title, found);
        return found;
    }

    /** Taps a button of the newest dialog with this title. */
    void answer(String title, int button) {
        dialog(title).getButton(button).performClick();
        idle();
    }

    /** The title of the first marker on the map that is a race of one of these kinds. */
    String markerOf(String... titles) {
        for (com.google.android.gms.maps.model.Marker m : game.markerList) {
            for (String t : titles) {
                if (t.equals(m.getTitle())) {
                    return t;
                }
            }
        }
        throw new AssertionError("no marker of " + String.join(", ", titles));
    }

    /** Taps an entry of the list in the newest dialog. */
    void choose(int item) {
        shadowOf(dialog()).clickOnItem(item);
        idle();
    }

    /** Taps a button of the newest dialog. */
    void answer(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /** The newest dialog that holds this view of the game's own layouts (prize car, rank, win). */
    View window(int id) {
        View found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(id) != null) {
                found = d.findViewById(id);
            }
        }
        assertNotNull("no dialog with view " + id, found);
        return found;
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    void tapRow(ListView list, int row) {
        list.performItemClick(null, row, row);
        idle();
    }

    void pressRow(ListView list, int row) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        idle();
    }

    /** The marker's view on the map, found by its title. */
    View marker(String title) {
        View map = game.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        return find(map, title);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The map as the stand-in hands it to its callbacks. */
    GoogleMap map() {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) game.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    /** Taps the marker, then "go" in its window. */
    void drive(String title) {
        View marker = marker(title);
        assertNotNull("no marker " + title, marker);
        tap(marker);
        tap(game.go_to_marker);
    }

    /** With money enough, buys the first car of the showroom: two cars in the garage. */
    void buyUsedCar() {
        game.money = 10000;
        drive("Автосалон");
        pressRow(game.list_my_cars, 0);
        choose(0);
    }

    /** New game, then the first two tutorial steps: the garage and the map. */
    void newGame() {
        tap(game.new_game_intro);
        choose(0);
        press(game.next_intro);
        press(game.next_intro);
    }

    /** The tutorial to its end: a tuning in the garage makes the player ready (story position 3). */
    void readyGame() {
        newGame();
        drive("Гараж");
        pressRow(game.list_my_cars, 0);
        choose(1);
        press(game.next_intro);
    }

    /** A whole race: the start, the given number of taps, then the countdown to its end. */
    void race(int taps) {
        tap(game.fight);
        for (int i = 1; i < taps; i++) {
            game.fight.performClick();
        }
        ShadowLooper.idleMainLooper(game.race_time * 1000L + 1000, TimeUnit.MILLISECONDS);
    }

    /** After a win: closes the win window, then taps the race button to go back to the map. */
    void leaveRace() {
        tap(window(R.id.close_lin_of_winner_player_title));
        tap(game.fight);
    }
}
