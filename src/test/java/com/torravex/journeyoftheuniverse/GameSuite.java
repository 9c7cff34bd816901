package com.torravex.journeyoftheuniverse;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * LWJGL's Display is static, so every test shares one game window. QuitTest ends the game and
 * runs last.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({JobsTest.class, PurchaseTest.class, PowerUpTest.class, CollisionsTest.class,
        BonusTest.class, TickerTest.class, PreffTest.class, AudioManagerTest.class, QuitTest.class})
public class GameSuite {
}
