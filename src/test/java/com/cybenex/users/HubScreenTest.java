/*
 * Subclasses reach the running hub through the static backend field, for example to build URLs
 * from its base address.
 */
package com.cybenex.users;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import backend.HubBackend;

/** Starts the stub hub once per test class and signs the app in to it before each test. */
public abstract class HubScreenTest {
    /**
     * Static because JUnit's class-level hooks are static; it stays null until startHub has run.
     */
    protected static HubBackend backend;

    @BeforeClass
    public static void startHub() throws Exception {
        backend = HubBackend.start(UsersHub.TOKEN);
    }

    @AfterClass
    public static void stopHub() {
        backend.stop();
    }

    @Before
    public void signInToHub() {
        UsersHub.signIn(backend.baseUrl(), UsersHub.TOKEN);
    }
}
