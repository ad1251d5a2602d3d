/*
 * Calls RequestManager directly against the test server from ServerTest and checks what reaches
 * the Answer callback holder after await. The calls cover the nearby-bike search, the banner list,
 * a request the server refuses, and a profile update that uploads a file. Each test builds its own
 * Answer, so no callback state carries from one test to the next.
 */
package com.syvelin.clbicycle.api;

import com.syvelin.clbicycle.ServerTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RequestManagerTest extends ServerTest {

    @Test
    public void nearbyBikeListsTheBikesHeldAroundThePoint() throws Exception {
        // WGS-84 point of the Chengdu bikes (BD-09 30.6626,104.0761); the Beijing bike is far away
        Answer answer = new Answer();
        // Arguments go user id, then longitude, then latitude. The query point lies about 0.011
        // east and 0.0035 north of the bikes, so the search is not an exact-position match.
        RequestManager.nearbyBike("0", "104.0648", "30.6591", answer);
        JSONArray bikes = await(answer).response.getJsonObject().getJSONArray("nearbyBikeList");
        assertEquals(3, bikes.length());
        // The first bike comes back in the stored coordinates, not in the frame of the query
        // point.
        assertEquals(30.6626, bikes.getJSONObject(0).getDouble("latitude"), 1e-9);
        assertEquals(104.0761, bikes.getJSONObject(0).getDouble("longitude"), 1e-9);

        Answer beijing = new Answer();
        RequestManager.nearbyBike("0", "116.3973", "39.9088", beijing);
        // A second query far to the north finds only the single bike held there, which shows the
        // first result was limited by distance.
        assertEquals(1, await(beijing).response.getJsonObject().getJSONArray("nearbyBikeList").length());
    }

    @Test
    public void getBannerGivesTheServersBannersWithServedPictures() throws Exception {
        Answer answer = new Answer();
        RequestManager.getBanner(answer);
        JSONArray banners = await(answer).response.getJsonObject().getJSONArray("banners");
        assertEquals(2, banners.length());
        assertEquals("新用户骑行券", banners.getJSONObject(0).getString("title"));
        assertTrue(banners.getJSONObject(0).getBoolean("jump"));
        // The second banner's address must actually be served; reading one byte (not -1) is enough
        // to prove a picture is there.
        try (InputStream picture = new URL(banners.getJSONObject(1).getString("bannerUrl")).openStream()) {
            assertTrue(picture.read() >= 0);
        }
    }

    @Test
    public void nonZeroResultCodeReachesOnErrorWithTheServersMessage() throws Exception {
        Answer answer = new Answer();
        // User 42 was never logged in, so the server answers with a non-zero result code and its
        // own message.
        RequestManager.getUserInfo(42, answer);
        assertEquals("用户不存在", await(answer).error);
        // On the error path the success field stays null, so the two outcomes never mix.
        assertEquals(null, answer.response);
    }

    @Test
    public void modifyUserInfoWithAPictureDecodesTheEncryptedAnswer() throws Exception {
        // logIn registers the phone with the server and yields the id the update is made for.
        int userId = logIn("13800138000");

        File picture = File.createTempFile("avatar", ".jpg");
        // Seven arbitrary bytes are enough: the test checks the bytes come back unchanged, not
        // that they form a viewable image.
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9};
        Files.write(picture.toPath(), bytes);
        Answer answer = new Answer();
        // "file" is the form field the picture is sent under.
        RequestManager.modifyUserInfo(userId, "骑手", "13800138000", "file", picture, answer);
        JSONObject data = await(answer).response.getJsonObject();

        assertEquals("骑手", data.getString("nickName"));
        String url = data.getString("headPortraitUrl");
        // The served address keeps the temp file's own name, so each upload gets a distinct path.
        assertTrue(url.endsWith(picture.getName()));
        try (InputStream in = new URL(url).openStream()) {
            byte[] served = new byte[bytes.length];
            // The whole seven-byte body is expected from one read call.
            assertEquals(bytes.length, in.read(served));
            assertArrayEquals(bytes, served);
        }
    }
}
