/*
 * A WebView subclass that carries messages both ways between native code and the page. Page calls
 * arrive through JsBridgeInterface on a WebView background thread. They are posted to the main
 * thread, looked up in handlers and invoked by reflection; replies go back as evaluated script.
 * Native calls pass from create's dynamic proxy into callHandler. It stores any reply callback in
 * callbacks under a native_N id, then sends the script, or queues it in pending while pageLoaded
 * is false. SyWebViewClient clears pageLoaded and, when the page finishes, runs pageFinished, so
 * the bridge needs that client installed.
 */
package com.torritor.lib.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.torritor.lib.jsbridge.proxy.JsCall;
import com.torritor.lib.jsbridge.proxy.SyCallHandler;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.lib.jsbridge.register.WebBridgeObserver;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带 JS 桥的 WebView。
 * 页面调用原生：SyJsBridge.call(handlerName, data, callbackId)，分发到 register 注册的 @SyHandler 方法（主线程），
 * 返回值经 SyBridge._reply 回给页面。
 * 原生调用页面：create 生成的 @SyCallHandler 接口，经 SyBridge._handle 发给页面注册的处理，页面用 SyJsBridge.reply 回复。
 * 页面加载完成前的原生调用先排队，onPageFinished 注入页面侧脚本后依次发送。
 */
public class SyWebView extends WebView {
    public static final String TAG = "sy-jsbridge";
    /**
     * 页面侧原生对象名
     */
    public static final String JS_INTERFACE = "SyJsBridge";
    /**
     * 页面侧脚本：SyBridge.register(name, function(data, reply)) 注册处理，SyBridge.call(name, data, function(resp)) 调用原生
     */
    private static final String BRIDGE_JS = "(function(){if(window.SyBridge)return;var h={},c={},n=0;"
            + "function s(d){return d==null?'':(typeof d==='string'?d:JSON.stringify(d));}"
            + "window.SyBridge={register:function(k,f){h[k]=f;},"
            + "call:function(k,d,f){var id='';if(f){id='js_'+(++n);c[id]=f;}" + JS_INTERFACE + ".call(k,s(d),id);},"
            + "_handle:function(m){var f=h[m.handlerName];if(f)f(m.data,function(r){if(m.callbackId)" + JS_INTERFACE + ".reply(m.callbackId,s(r));});},"
            + "_reply:function(m){var f=c[m.callbackId];if(f){delete c[m.callbackId];f(m.data);}}};"
            + "document.dispatchEvent(new Event('SyBridgeReady'));})();";

    private static final Gson GSON = new Gson();

    /**
     * The bridge paths reach handlers, callbacks, pending and pageLoaded through this main-thread
     * Handler. These are a plain HashMap, ArrayList and boolean with no locking.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * 处理名称 -> 注册对象与方法，后注册的同名处理替换先注册的
     */
    private final Map<String, Object[]> handlers = new HashMap<>();
    /**
     * 等待页面回复的原生回调
     */
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    /**
     * 页面加载完成前待发送的脚本
     */
    private final List<String> pending = new ArrayList<>();
    /**
     * Cleared by onPageStarted, so scripts sent during a reload wait in the queue until the new
     * page has the bridge script.
     */
    private boolean pageLoaded = false;
    /**
     * Only ever increases. With the native_ prefix it keeps reply ids unique within this view and
     * apart from the page's js_ ids.
     */
    private int callbackCount = 0;

    public SyWebView(Context context) {
        // Delegates so that both constructors share the bridge setup.
        this(context, null);
    }

    public SyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // JavaScript must be enabled for BRIDGE_JS and the queued scripts to run.
        getSettings().setJavaScriptEnabled(true);
        // Exposes JsBridgeInterface to the page as window.SyJsBridge. Only methods marked
        // @JavascriptInterface can be called from the page.
        addJavascriptInterface(new JsBridgeInterface(), JS_INTERFACE);
        // A replacement client that does not extend SyWebViewClient leaves pageLoaded false, and
        // native calls then stay in pending.
        setWebViewClient(new SyWebViewClient());
    }

    /**
     * 注册对象的 @SyHandler 方法（含父类与私有方法），null 不处理
     */
    public void register(WebBridgeObserver observer) {
        if (observer == null) {
            return;
        }
        List<Class<?>> classes = new ArrayList<>();
        // Walks up to Object but not including it, inserting each class at the front: for C
        // extends B extends A the list becomes A, B, C.
        for (Class<?> c = observer.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        // 父类先注册，子类的同名处理覆盖父类
        for (Class<?> c : classes) {
            // getDeclaredMethods includes private methods but not inherited ones, which is why
            // each class in the chain is scanned on its own.
            for (Method method : c.getDeclaredMethods()) {
                SyHandler handler = method.getAnnotation(SyHandler.class);
                if (handler != null) {
                    // Needed so that private and other non-public handler methods can be invoked
                    // by reflection.
                    method.setAccessible(true);
                    // Stores the observer together with the method so dispatch can invoke it. The
                    // observer stays strongly referenced by this view.
                    handlers.put(handler.value(), new Object[]{observer, method});
                }
            }
        }
    }

    /**
     * 生成原生调用页面的接口：返回 void 的方法立即发送，返回 JsCall 的方法在 invoke 时发送
     */
    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> api) {
        // Proxy works only for interfaces; passing a class makes newProxyInstance throw
        // IllegalArgumentException.
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
            // toString, hashCode and equals run on this SyWebView itself, not on the proxy.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            SyCallHandler callHandler = method.getAnnotation(SyCallHandler.class);
            // Without @SyCallHandler, the Java method name is used as the page-side handler name.
            String name = callHandler != null ? callHandler.value() : method.getName();
            // Only the first argument is sent; any further arguments are ignored.
            Object arg = args == null || args.length == 0 ? null : args[0];
            // A String is sent as it is, another object as Gson JSON, and null as an empty string.
            // An object whose field a is 1 goes as {"a":1}.
            String data = arg == null ? "" : arg instanceof String ? (String) arg : GSON.toJson(arg);
            // Only the exact JsCall return type defers sending. Any other method sends at once and
            // returns null, so interface methods must return void, JsCall or a reference type.
            if (method.getReturnType() == JsCall.class) {
                return new JsCall() {
                    @Override
                    public void invoke() {
                        // With no callback, no callbackId is sent, so the reply function the page
                        // handler gets does nothing.
                        callHandler(name, data, null);
                    }

                    @Override
                    public void invoke(CallBackFunction callBackFunction) {
                        callHandler(name, data, callBackFunction);
                    }
                };
            }
            // Each call sends a new message, so calling the proxy method twice calls the page
            // twice.
            callHandler(name, data, null);
            return null;
        });
    }

    private void callHandler(String name, String data, CallBackFunction callBackFunction) {
        // Runs on the main thread, where evaluateJavascript and the shared maps are used.
        runOnUi(() -> {
            Map<String, String> message = new HashMap<>();
            message.put("handlerName", name);
            message.put("data", data);
            if (callBackFunction != null) {
                // Ids go native_1, native_2 and so on. The page echoes the id back through
                // SyJsBridge.reply, and JsBridgeInterface.reply removes the entry.
                String callbackId = "native_" + (++callbackCount);
                callbacks.put(callbackId, callBackFunction);
                message.put("callbackId", callbackId);
            }
            // Gson turns the map into an object literal, giving a script such as
            // SyBridge._handle({"handlerName":"x","data":""}). data stays a JSON string, so the
            // page handler receives text.
            send("SyBridge._handle(" + GSON.toJson(message) + ");");
        });
    }

    private void send(String script) {
        // evaluateJavascript must run on the main thread, and both callers reach send through
        // runOnUi.
        if (pageLoaded) {
            evaluateJavascript(script, null);
        } else {
            // Queued scripts keep their call order until pageFinished sends them.
            pending.add(script);
        }
    }

    private void runOnUi(Runnable runnable) {
        // Runs inline when already on the main thread, which keeps its order relative to the
        // surrounding code; otherwise it posts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    /**
     * 页面加载完成：注入页面侧脚本，发送排队的调用
     */
    private void pageFinished() {
        pageLoaded = true;
        // The bridge script is evaluated before the queued scripts, because they call
        // SyBridge._handle, which that script defines.
        evaluateJavascript(BRIDGE_JS, null);
        // Sends queued scripts in the order they were queued, then empties the queue.
        for (String script : pending) {
            evaluateJavascript(script, null);
        }
        pending.clear();
    }

    /**
     * 分发页面的调用，按参数类型传入：Context、@ToJson 对象、原始数据文本、回复回调
     */
    private void dispatch(String handlerName, String data, String callbackId) {
        // An unknown name is logged and dropped. Any callback the page registered for that call
        // stays in its map and gets no reply.
        Object[] bound = handlers.get(handlerName);
        if (bound == null) {
            Log.w(TAG, "dispatch: 未注册的处理 " + handlerName);
            return;
        }
        // One reply path serves both the handler's CallBackFunction parameter and its return
        // value. The page sends an empty callbackId when it passed no callback, and then nothing
        // is sent back.
        CallBackFunction reply = response -> {
            if (callbackId != null && !callbackId.isEmpty()) {
                Map<String, String> message = new HashMap<>();
                message.put("callbackId", callbackId);
                // response goes to the page as a JSON string value, so the page callback receives
                // text, not a parsed object.
                message.put("data", response);
                // Goes through runOnUi because a handler may call reply from another thread.
                runOnUi(() -> send("SyBridge._reply(" + GSON.toJson(message) + ");"));
            }
        };
        Method method = (Method) bound[1];
        // Each parameter gets the first rule that matches, in this order: @ToJson, String,
        // CallBackFunction, then any type the view's Context is an instance of. Any other
        // parameter is left null.
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (isToJson(annotations[i])) {
                // getGenericParameterTypes keeps type arguments, so a List<Foo> parameter decodes
                // into Foo elements rather than Gson's default maps.
                args[i] = fromJson(data, method.getGenericParameterTypes()[i]);
            } else if (types[i] == String.class) {
                args[i] = data;
            } else if (types[i] == CallBackFunction.class) {
                args[i] = reply;
            } else if (types[i].isInstance(getContext())) {
                args[i] = getContext();
            }
        }
        try {
            // Runs on the main thread, so a slow handler blocks the UI.
            Object result = method.invoke(bound[0], args);
            // A non-void handler replies with its return value: returning 5 sends "5" through
            // Gson, and returning null sends an empty string. A void handler can reply only
            // through a CallBackFunction parameter.
            if (method.getReturnType() != void.class) {
                reply.onCallBack(result == null ? "" : result instanceof String ? (String) result : GSON.toJson(result));
            }
        } catch (Exception e) {
            // Method.invoke wraps handler exceptions in InvocationTargetException, so the cause is
            // what gets logged. No reply is sent after a failure.
            Log.e(TAG, "dispatch: " + handlerName + " 执行异常", e.getCause() != null ? e.getCause() : e);
        }
    }

    private static boolean isToJson(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof ToJson) {
                return true;
            }
        }
        return false;
    }

    private static Object fromJson(String data, java.lang.reflect.Type type) {
        // The page sends empty data for null or undefined, and that gives null without trying to
        // parse.
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(data, type);
        } catch (JsonParseException e) {
            Log.w(TAG, "fromJson: " + data, e);
            return null;
        }
    }

    /**
     * 页面侧对象 SyJsBridge：页面的调用与回复都转到主线程处理
     */
    public class JsBridgeInterface {
        @JavascriptInterface
        public void call(String handlerName, String data, String callbackId) {
            // Returns to the page at once; any reply comes later through SyBridge._reply.
            uiHandler.post(() -> dispatch(handlerName, data, callbackId));
        }

        @JavascriptInterface
        public void reply(String callbackId, String data) {
            uiHandler.post(() -> {
                // remove makes each id single-use, so a second reply for the same id is ignored.
                CallBackFunction callBackFunction = callbacks.remove(callbackId);
                if (callBackFunction != null) {
                    callBackFunction.onCallBack(data);
                }
            });
        }
    }

    /**
     * 记录页面加载状态的 WebViewClient，替换时请继承它
     */
    public static class SyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The instanceof check lets one client be set on a plain WebView too, where it only
            // calls super.
            if (view instanceof SyWebView) {
                ((SyWebView) view).pageLoaded = false;
            }
        }

        /**
         * Subclasses that override these methods must call super, or the pageLoaded tracking and
         * the pending flush stop working.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageFinished can fire more than once per load. Each time BRIDGE_JS is run again,
            // and its window.SyBridge guard makes the repeat do nothing.
            if (view instanceof SyWebView) {
                ((SyWebView) view).pageFinished();
            }
        }
    }
}
