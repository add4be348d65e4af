// Stand-in for AndPermission (2.0.x runtime requests): checks the permissions, shows the rationale for ones
// refused before, asks the system through a headless fragment of the activity, and reports granted or denied.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AndPermission {

    public static Option with(Context context) {
        return new Option(context);
    }

    public static Option with(Activity activity) {
        return new Option(activity);
    }

    public static Option with(android.support.v4.app.Fragment fragment) {
        return new Option(fragment.getActivity());
    }

    /** True when one of the permissions is refused and the system will no longer ask for it. */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> permissions) {
        if (!(context instanceof Activity)) {
            return false;
        }
        for (String p : permissions) {
            if (!granted(context, p) && !((Activity) context).shouldShowRequestPermissionRationale(p)) {
                return true;
            }
        }
        return false;
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static class Option {
        private final Context context;

        Option(Context context) {
            this.context = context;
        }

        public Request runtime() {
            return new Request(context);
        }
    }

    public static class Request implements RequestExecutor {
        private final Context context;
        private final List<String> permissions = new ArrayList<>();
        private Rationale<List<String>> rationale;
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        Request(Context context) {
            this.context = context;
        }

        public Request permission(String... permissions) {
            this.permissions.addAll(Arrays.asList(permissions));
            return this;
        }

        public Request permission(String[]... groups) {
            for (String[] group : groups) {
                permission(group);
            }
            return this;
        }

        public Request rationale(Rationale<List<String>> rationale) {
            this.rationale = rationale;
            return this;
        }

        public Request onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public Request onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        public void start() {
            List<String> missing = missing();
            if (missing.isEmpty()) {
                report(missing);
                return;
            }
            if (rationale != null && context instanceof Activity) {
                for (String p : missing) {
                    if (((Activity) context).shouldShowRequestPermissionRationale(p)) {
                        rationale.showRationale(context, missing, this);
                        return;
                    }
                }
            }
            execute();
        }

        @Override
        public void execute() {
            // A context that is not an Activity gets no system prompt in this stub: the still
            // missing permissions go straight to onDenied. AndPermission instead asks through an
            // activity of its own, so it can request from any Context.
            if (!(context instanceof Activity)) {
                report(missing());
                return;
            }
            FragmentManager fm = ((Activity) context).getFragmentManager();
            RequestFragment fragment = new RequestFragment();
            fragment.request = this;
            fm.beginTransaction().add(fragment, "AndPermission").commitAllowingStateLoss();
            fm.executePendingTransactions();
            fragment.requestPermissions(missing().toArray(new String[0]), 1);
        }

        @Override
        public void cancel() {
            report(missing());
        }

        private List<String> missing() {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (!granted(context, p)) {
                    missing.add(p);
                }
            }
            return missing;
        }

        void report(List<String> missing) {
            if (missing.isEmpty()) {
                if (granted != null) {
                    granted.onAction(Collections.unmodifiableList(permissions));
                }
            } else if (denied != null) {
                denied.onAction(missing);
            }
        }
    }

    /** Receives the system's answer for one request. */
    public static class RequestFragment extends Fragment {
        Request request;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (request != null) {
                request.report(request.missing());
            }
        }
    }
}
