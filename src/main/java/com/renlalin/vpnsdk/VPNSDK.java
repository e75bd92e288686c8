/*
 * Static facade holding process-wide state: how many callers have initialized, the current
 * notification callback, and flags that tie command requests to later status changes. Commands are
 * forwarded to SDKCore. Status changes come back through statusListener into onStatusChanged,
 * which picks the notification using the flags set by commands 3, 4 and 5. The String overload
 * parses loose JSON-like text into positional arguments and runs the int overload with no
 * callback. Command 51 uses the context stored by the first InitOVSCore.
 */
package com.renlalin.vpnsdk;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import com.renlalin.vpnsdk.interfaces.ConnectStatusChangedListener;
import com.renlalin.vpnsdk.interfaces.LoginListener;
import com.renlalin.vpnsdk.interfaces.ServerListListener;
import com.renlalin.vpnsdk.rest.model.ServerInfo;
import com.selsano.openvpn.OpenVPNState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The command facade the app drives the SDK through. CmdProc runs a numbered command and answers
 * it through the given callback (result 0 = success); state and traffic changes go to the
 * callback given to InitOVSCore as notifications: 3 connecting, 4 connected, 5 not connected,
 * 6 ended before connecting, 7 ended after connecting, 8 {"VPN_Status": code} on request, 19
 * {"data_in", "data_out"} while byte counts are enabled.
 */
public class VPNSDK {
    public interface CommandNotifyCB {
        void onNotify(int cmd, int result, Object data);
    }

    /**
     * Replaced on every InitOVSCore and never cleared, so the latest caller's callback receives
     * all notifications.
     */
    private static CommandNotifyCB notifyCB;
    /**
     * Number of InitOVSCore calls not yet matched by FinalizeOVSCore.
     */
    private static int users;
    /**
     * Kept so that a later first InitOVSCore initializes SDKCore with the key set through command
     * 10. It starts empty.
     */
    private static String apiKey = "";
    private static boolean byteCountEnabled;
    /**
     * One-shot flag set by command 5. The next status change is reported as notification 8 instead
     * of a state notification.
     */
    private static boolean stateRequested;
    /**
     * Set by command 3 and cleared when the state ends. Together with attemptConnected it chooses
     * between notifications 6 and 7.
     */
    private static boolean attempting;
    private static boolean attemptConnected;
    /**
     * Callback of the latest command 4. It is answered on the next ending state and then cleared.
     */
    private static CommandNotifyCB pendingDisconnect;
    private static Context context;

    /**
     * A single listener instance, so the same object is handed to both setStatusChangedListener
     * and connect.
     */
    private static final ConnectStatusChangedListener statusListener = VPNSDK::onStatusChanged;

    private VPNSDK() {
    }

    /** Each screen that calls this pairs it with FinalizeOVSCore; the SDK starts with the first. */
    public static synchronized void InitOVSCore(Context ctx, CommandNotifyCB cb) {
        notifyCB = cb;
        // Post-increment means only the call that takes users from 0 to 1 initializes SDKCore. A
        // second screen's call only replaces notifyCB.
        if (users++ == 0) {
            // The application context is kept so the static field does not hold on to a screen's
            // context.
            context = ctx.getApplicationContext();
            SDKCore core = SDKCore.getInstance();
            core.initializeSDK(context, apiKey);
            core.setStatusChangedListener(statusListener);
            core.setBytesUpdatedListener((in, out, speedIn, speedOut) -> {
                if (byteCountEnabled) {
                    Map<String, Long> counts = new HashMap<>();
                    counts.put("data_in", in);
                    counts.put("data_out", out);
                    notify(19, 0, counts);
                }
            });
        }
    }

    /** The SDK stops when the last screen that started it is done. */
    public static synchronized void FinalizeOVSCore() {
        // The users > 0 guard keeps extra finalize calls from pushing the count below zero.
        // finalizeSDK runs only on the step from 1 to 0.
        if (users > 0 && --users == 0) {
            SDKCore.getInstance().finalizeSDK();
        }
    }

    public static boolean isVpnActive() {
        return SDKCore.getInstance().isVpnActive();
    }

    private static void notify(int cmd, int result, Object data) {
        // The field is read once, so the null check and the call use the same callback.
        CommandNotifyCB cb = notifyCB;
        if (cb != null) {
            cb.onNotify(cmd, result, data);
        }
    }

    private static void answer(CommandNotifyCB cb, int cmd, int result, Object data) {
        if (cb != null) {
            cb.onNotify(cmd, result, data);
        }
    }

    /** VPN_Status codes: 0, 3, 4 disconnected; 1, 5, 6, 7 connecting; 2 connected. */
    static int statusCode(OpenVPNState state) {
        switch (state) {
            case CONNECTED: return 2;
            case EXITING: return 3;
            case FINISHED: return 4;
            case WAIT: return 5;
            case AUTH:
            case GET_CONFIG:
            case TCP_CONNECT:
            case ASSIGN_IP:
            case ADD_ROUTES: return 6;
            case RECONNECTING: return 7;
            case CONNECTING: return 1;
            default: return 0;
        }
    }

    private static void onStatusChanged(OpenVPNState state) {
        // A pending status request absorbs this change. Only notification 8 goes out: no 3 to 7
        // notification, the attempt flags are untouched, and pendingDisconnect is not answered.
        if (stateRequested) {
            stateRequested = false;
            Map<String, Integer> status = new HashMap<>();
            status.put("VPN_Status", statusCode(state));
            notify(8, 0, status);
            return;
        }
        // Level 3 means connected, other positive levels mean still connecting, and zero or below
        // means the connection ended.
        int level = state.getLevel();
        if (level == 3) {
            attemptConnected = true;
            notify(4, 0, null);
        } else if (level > 0) {
            notify(3, 0, null);
        } else {
            if (state == OpenVPNState.NOT_CONNECTED) {
                notify(5, 0, null);
            } else {
                // Example: after command 3, a drop before level 3 gives 6 and a drop after level 3
                // gives 7. A drop with no command 3 pending (attempting false) also gives 7.
                notify(attempting && !attemptConnected ? 6 : 7, 0, null);
            }
            attempting = false;
            attemptConnected = false;
            CommandNotifyCB cb = pendingDisconnect;
            pendingDisconnect = null;
            // On every ending state a pending command 4 callback is answered with 4/0. When there
            // is none, cb is null and nothing is sent.
            answer(cb, 4, 0, null);
        }
    }

    private static boolean isTrue(Object arg) {
        // Accepts Boolean true, "true", Integer 1 or "1". Anything else, null included, counts as
        // false.
        return Boolean.TRUE.equals(arg) || "true".equals(arg) || Integer.valueOf(1).equals(arg) || "1".equals(arg);
    }

    private static String str(Object[] args, int i) {
        // Returns null for a missing or null argument. Anything else goes through String.valueOf,
        // so 443 becomes "443".
        return args.length > i && args[i] != null ? String.valueOf(args[i]) : null;
    }

    /**
     * Commands 51 and unknown numbers answer at once, and 1 and 24 answer later from their
     * listeners. 3, 5, 9, 10, 15 and 33 never answer through cb. 4 answers on the next ending
     * state.
     */
    public static void CmdProc(int cmd, CommandNotifyCB cb, Object... args) {
        SDKCore core = SDKCore.getInstance();
        switch (cmd) {
            case 1:
                core.login(str(args, 0), str(args, 1), new LoginListener() {
                    @Override
                    public void onLoginSuccess(AccountDetails accountDetails) {
                        Map<String, String> plan = new HashMap<>();
                        plan.put("name", accountDetails.getAccountType());
                        plan.put("product_id", String.valueOf(accountDetails.getProductId()));
                        answer(cb, 1, 0, plan);
                    }

                    @Override
                    public void onLoginFailed(FailReason reason) {
                        // Having no active plan still counts as a successful login, reported as
                        // name "Non-premium" with an empty product_id.
                        if (reason == FailReason.NO_ACTIVE_PLAN) {
                            Map<String, String> plan = new HashMap<>();
                            plan.put("name", "Non-premium");
                            plan.put("product_id", "");
                            answer(cb, 1, 0, plan);
                        } else {
                            answer(cb, 1, 1, null);
                        }
                    }
                });
                break;
            case 3:
                attempting = true;
                attemptConnected = false;
                // Arguments 0 to 2 are read as strings and argument 3 as a flag. Argument 4 is
                // used as params only when it is a String, otherwise null.
                String params = args.length > 4 && args[4] instanceof String ? (String) args[4] : null;
                core.connect(str(args, 0), str(args, 1), str(args, 2), params, isTrue(args.length > 3 ? args[3] : null), statusListener);
                break;
            case 4:
                pendingDisconnect = cb;
                core.disconnect();
                break;
            case 5:
                // Set before asking for the state, so the next status change is reported as
                // notification 8.
                stateRequested = true;
                core.updateState(1);
                break;
            case 9:
                core.setAPIDomain(str(args, 0));
                break;
            case 10:
                apiKey = str(args, 0);
                core.setAPIKey(apiKey);
                break;
            case 15:
                core.setLogging(isTrue(args.length > 0 ? args[0] : null));
                break;
            case 24:
                core.getServerList(args.length > 0 && isTrue(args[0]), new ServerListListener() {
                    @Override
                    public void onSuccess(List<ServerInfo> servers) {
                        answer(cb, 24, 0, new ArrayList<>(servers));
                    }

                    @Override
                    public void onFailed() {
                        answer(cb, 24, 1, null);
                    }
                });
                break;
            case 33:
                // Anything other than the exact string "enable", null included, turns the byte
                // counts off.
                byteCountEnabled = "enable".equals(str(args, 0));
                break;
            case 51:
                Intent permission = VpnService.prepare(context);
                // prepare returns null when VPN permission is already granted (result 0).
                // Otherwise the result is 1 and the returned Intent is sent as data so the caller
                // can show the consent screen.
                answer(cb, 51, permission == null ? 0 : 1, permission);
                break;
            default:
                // Unknown command numbers are answered with result -1.
                answer(cb, cmd, -1, null);
        }
    }

    /**
     * cmd must be digits and data must be a brace pair. The inner capture is greedy and no quotes
     * are handled.
     */
    private static final Pattern COMMAND = Pattern.compile("\\{\\s*cmd\\s*:\\s*(\\d+)\\s*,\\s*data\\s*:\\s*\\{(.*)}\\s*}");

    /** {cmd:N,data:{k:v,...}} with its quotes stripped: runs N with data's values in order. */
    public static void CmdProc(String json) {
        Matcher m = COMMAND.matcher(json.trim());
        if (!m.matches()) {
            return;
        }
        List<Object> values = new ArrayList<>();
        // Values are split on every comma, so a value cannot contain one. Each pair splits only at
        // its first colon, so "d:a:b" gives "a:b". Example: "{cmd:15,data:{on:true}}" runs command
        // 15 with Boolean.TRUE.
        for (String pair : m.group(2).split(",")) {
            int colon = pair.indexOf(':');
            if (colon < 0) continue;
            String value = pair.substring(colon + 1).trim();
            // Only true and false become Booleans. Numbers stay strings, which str and isTrue
            // still accept, for example "1".
            values.add("true".equals(value) || "false".equals(value) ? Boolean.valueOf(value) : value);
        }
        // No callback is passed, so answering commands and unknown numbers produce no reply.
        CmdProc(Integer.parseInt(m.group(1)), null, values.toArray());
    }
}
