package com.callarix.mscar.model;

import com.callarix.mscar.JSONparsers.JSONChangePasswordParser;
import com.callarix.mscar.JSONparsers.JSONLoginParser;
import com.callarix.mscar.capsules.LoginCapsule;
import com.callarix.mscar.capsules.PasswordCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Parsers read the body by the code: the data on 200, the server's message on any other. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    static HTTPResponse answer(int code, String body) {
        return new HTTPResponse(code, body.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void loginFlagsTermsAndBrokenAnswers() {
        LoginCapsule ok = JSONLoginParser.parseFeed(answer(200, "{\"auth_token\":\"t1\",\"has_dongle\":true,"
                + "\"has_vehicle\":\"TRUE\",\"vehicle_set\":\"1\",\"has_more_dongles\":false}"));
        assertEquals("t1", ok.getAuth_token());
        assertTrue(ok.isHas_dongle());
        assertTrue(ok.isHas_vehicle());
        // Only "true" in any case is true.
        assertFalse(ok.isVehicle_set());
        assertFalse(ok.isHas_more_dongle());

        LoginCapsule terms = JSONLoginParser.parseFeed(answer(400, "{\"message\":\"Acepta\",\"tos\":\"Condiciones\"}"));
        assertEquals("Acepta", terms.getMessage());
        assertEquals("Condiciones", terms.getTos());
        assertEquals("", JSONLoginParser.parseFeed(answer(400, "{\"message\":\"Mal\"}")).getTos());

        // A missing flag, an error without message, a body that isn't JSON, or no answer: null.
        assertNull(JSONLoginParser.parseFeed(answer(200, "{\"auth_token\":\"t1\"}")));
        assertNull(JSONLoginParser.parseFeed(answer(500, "{}")));
        assertNull(JSONLoginParser.parseFeed(answer(200, "<html>")));
        assertNull(JSONLoginParser.parseFeed(null));
    }

    @Test
    public void changePassword() {
        PasswordCapsule ok = JSONChangePasswordParser.parseFeed(answer(200, "{\"old_password\":\"a\",\"new_password\":\"b\"}"));
        assertNotNull(ok);
        assertNull(ok.getMessage());
        assertEquals("Contraseña incorrecta", JSONChangePasswordParser.parseFeed(answer(400, "{\"message\":\"Contraseña incorrecta\"}")).getMessage());
        assertNull(JSONChangePasswordParser.parseFeed(null));
    }
}
