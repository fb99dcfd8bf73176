package com.ixvivel.commonlib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.ixvivel.commonlib.http.bean.GsonObjModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VolleyRequestTest {

    public static class Account {
        public String userName;
        public String mcode;
    }

    private HttpServer server;
    private String url;

    /** Replies like the backend: the posted account back on success, "Data":"" when the name is unknown. */
    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/API/Common/UserLoginTest", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            Uri form = Uri.parse("?" + body.toString("UTF-8"));
            String name = form.getQueryParameter("userName");
            String reply = "nobody".equals(name)
                    ? "{\"Code\":1,\"Msg\":\"用户不存在\",\"Data\":\"\"}"
                    : "{\"Code\":0,\"Msg\":\"成功\",\"Data\":{\"userName\":\"" + name + "\",\"mcode\":\""
                            + form.getQueryParameter("mcode") + "\"}}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/API/Common/UserLoginTest";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static class Login extends RequestCallBackBase<GsonObjModel<Account>> {
        String tag;
        VolleyError error;
        volatile boolean done;

        @Override
        public void onSuccess(String result, String flag) {
            super.onSuccess(result, flag);
            tag = flag;
            done = true;
        }

        @Override
        public void onFailed(VolleyError e) {
            super.onFailed(e);
            error = e;
            done = true;
        }
    }

    private Login post(String userName) throws InterruptedException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        params.put("mcode", null);
        Login login = new Login();
        VolleyRequest.getInstance(RuntimeEnvironment.getApplication()).volleyPost(url, params, login, "Login");
        for (int i = 0; i < 500 && !login.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(login.error);
        return login;
    }

    @Test
    public void replyReachesTheCallbackTypedOnTheMainThread() throws Exception {
        Login login = post("张三");
        assertEquals("Login", login.tag);
        assertEquals(0, login.code);
        assertEquals("成功", login.msg);
        assertNotNull(login.jsonResult);
        assertEquals("张三", login.jsonResult.Data.userName);
        assertEquals("", login.jsonResult.Data.mcode);
    }

    @Test
    public void failedTypedParseLeavesCodeAndMsg() throws Exception {
        Login login = post("nobody");
        assertNull(login.jsonResult);
        assertEquals(1, login.code);
        assertEquals("用户不存在", login.msg);
    }
}
