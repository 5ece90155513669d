package com.tellanex.mapstrrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One test a job of the game, each played from the start through the screen. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    @Test
    public void startShowsIntroOverStyledMapAndNoLoadWithoutSave() {
        Player p = new Player();
        assertEquals(View.VISIBLE, p.game.view_intro.getVisibility());
        assertEquals("Уличные гонки", p.game.header_intro.getText().toString());
        assertEquals(View.GONE, p.game.loading_intro.getVisibility());
        GoogleMap map = p.map();
        assertNotNull(map.getMapStyle());
        assertEquals(3.0f, map.getCameraZoom(), 0f);
        assertFalse(map.getUiSettings().isZoomControlsEnabled());
        assertFalse(map.getUiSettings().isCompassEnabled());
    }

    @Test
    public void newGameAsksAndCancelKeepsIntro() {
        Player p = new Player();
        p.tap(p.game.new_game_intro);
        p.choose(1);
        assertEquals(View.VISIBLE, p.game.new_game_intro.getVisibility());
        p.tap(p.game.new_game_intro);
        p.choose(0);
        assertEquals("Выбор персонажа и имени", p.game.header_intro.getText().toString());
        assertEquals(View.VISIBLE, p.game.ava_player_choose.getVisibility());
        assertEquals(View.GONE, p.game.new_game_intro.getVisibility());
    }

    @Test
    public void tutorialSeedsGaragePaysAndGetsReady() {
        Player p = new Player();
        p.newGame();
        assertEquals("Chargher", p.game.carNames.get(0).get_obj_title());
        assertEquals(1, p.game.carUsed.size());
        assertEquals("$1.0K", p.game.money_text.getText().toString().replace(',', '.'));
        assertEquals(View.VISIBLE, p.game.global_map.getVisibility());
        assertNotNull(p.marker("Гараж"));
        assertNotNull(p.marker("Автосалон"));
        // Position 2: the first money spent (a tuning in the garage) makes the player ready.
        p.drive("Гараж");
        p.pressRow(p.game.list_my_cars, 0);
        p.choose(1);
        assertEquals("Вы готовы!", p.game.header_intro.getText().toString());
        assertEquals(16, p.game.list_rating.size());
        p.press(p.game.next_intro);
        assertEquals(3, p.game.global_plot_position);
        assertTrue(p.game.markerList.size() > 2);
        assertEquals(View.VISIBLE, p.game.view_states.getVisibility());
    }
}
