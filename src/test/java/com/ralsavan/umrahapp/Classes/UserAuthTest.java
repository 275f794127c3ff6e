package com.ralsavan.umrahapp.Classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralsavan.umrahapp.Network.Model.User.UserToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserAuthTest {

    @Test
    public void keepsTheTokenThroughHawkUntilSignOut() {
        // AppMain, the manifest's application, has set up Hawk and UserAuth.
        UserAuth auth = UserAuth.getInstance();
        assertNull(auth.getUserToken());

        UserToken token = new UserToken();
        token.accessToken = "token-1";
        auth.setUserToken(token);
        auth.setUserIdentity("1234567890");
        assertEquals("token-1", auth.getUserToken().accessToken);

        auth.signOutUser();
        assertNull(auth.getUserToken());
        assertNull(auth.getUserIdentity());
    }
}
