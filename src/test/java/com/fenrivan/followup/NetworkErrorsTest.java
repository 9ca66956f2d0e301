package com.fenrivan.followup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.fenrivan.followup.entity.MessageSettingRes4Json;
import com.fenrivan.followup.entity.XuanJiao;
import com.fenrivan.followup.service.MessageService;
import com.fenrivan.followup.util.RequestUtil;
import com.fenrivan.followup.view.LoginActivity;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;
import com.fenrivan.followup.zzk.service.ZzkService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * What the screens get when the server is away or refuses: the app's hosts are reached through
 * the JVM's HTTP proxy, pointed here at a closed port or at a one-answer server.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkErrorsTest {
    private HttpServer server;
    private String proxyHost;
    private String proxyPort;

    @Before
    public void saveProxy() {
        // the stand-in first, so that the app's clients, made once, trust its certificate
        stubserver.Backend.start();
        proxyHost = System.getProperty("http.proxyHost");
        proxyPort = System.getProperty("http.proxyPort");
    }

    @After
    public void restoreProxy() {
        if (server != null) {
            server.stop(0);
        }
        setProxy(proxyHost, proxyPort);
    }

    private static void setProxy(String host, String port) {
        if (host == null) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        } else {
            System.setProperty("http.proxyHost", host);
            System.setProperty("http.proxyPort", port);
        }
        RequestUtil.getClient().connectionPool().evictAll();
    }

    /** Starts a loopback server that answers every request with the body given. */
    private int serve(final String answer) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    @Test
    public void noServerGivesTheServicesFailureObject() throws IOException {
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        setProxy("127.0.0.1", String.valueOf(closed));
        MessageSettingRes4Json result = MessageService.getInstance().GetMessageSetting("1");
        assertFalse(result.success);
        assertEquals("接口调用异常", result.msg);
    }

    @Test
    public void aServerThatNeverAnswersTimesOutIntoTheLoginScreensMessage() throws Exception {
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Thread holder = new Thread(() -> {
                try (Socket held = silent.accept()) {
                    Thread.sleep(40000);
                } catch (Exception ignored) {
                    // the test is over
                }
            });
            holder.setDaemon(true);
            holder.start();
            setProxy(silent.getInetAddress().getHostAddress(), String.valueOf(silent.getLocalPort()));
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((TextView) login.findViewById(R.id.et_login_name)).setText("13800000001");
            ((TextView) login.findViewById(R.id.et_login_pass)).setText("abc123");
            login.findViewById(R.id.btn_login_button).performClick();
            long deadline = System.currentTimeMillis() + 40000;
            while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals("网络开小差了", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    @Test
    public void refusedAnswerReachesTheScreenWithTheServersMsg() throws Exception {
        setProxy("127.0.0.1", String.valueOf(serve("{\"success\":false,\"msg\":\"您不在该团队中\"}")));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] succeeded = {false};
        ZzkService.getInstance().getXuanJiaoList("d1", "t1").subscribe(new ProgressSubscriber<List<XuanJiao>>(screen) {
            @Override
            public void onSuccess(List<XuanJiao> list) {
                succeeded[0] = true;
            }
        });
        long deadline = System.currentTimeMillis() + 10000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("您不在该团队中", ShadowToast.getTextOfLatestToast());
        assertFalse(succeeded[0]);
    }
}
