/*
 * DialogFragment that switches the app between the test and the release server environment. The
 * two checkboxes act as a radio pair: each listener reacts only to becoming checked, then sets
 * both boxes and records productSelected. Commit compares that choice with AppConfig.releaseMode.
 * If they match it just closes. Otherwise it stores the mode in AppConfig and in UrlSwitcherPrefs
 * under BASE_URL_TAG, re-initialises app services, finishes the host activity and opens login.
 */
package library.urlswitcher;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppInitializer;
import com.peltebex.peltebex_polarbear.baserooter.manager.LoginLauncher;

public class UrlSwitcherDialog extends DialogFragment {
    private CheckBox testUrlCheck;
    private CheckBox productUrlCheck;
    private EditText urlInput;
    private EditText productUrlInput;
    private Button commitButton;

    private boolean productSelected = false;

    public static UrlSwitcherDialog newInstance() {
        UrlSwitcherDialog dialog = new UrlSwitcherDialog();
        Bundle args = new Bundle();
        // The argument bundle stays empty; nothing is passed in.
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.InformDialog);
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is already set here, because DialogFragment creates its Dialog before
        // onCreateView.
        getDialog().setCanceledOnTouchOutside(true);
        View rootView = inflater.inflate(R.layout.dialog_swticher, container);

        testUrlCheck = (CheckBox) rootView.findViewById(R.id.check_test_url);
        productUrlCheck = (CheckBox) rootView.findViewById(R.id.check_product_url);
        commitButton = (Button) rootView.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyChange();
            }
        });

        setupSwitches();

        return rootView;
    }

    private void setupSwitches() {
        // The initial state comes from the current mode. It is set before the listeners are
        // attached, so this setup fires neither of them.
        productSelected = AppConfig.releaseMode;
        if (AppConfig.releaseMode) {
            selectProductEnv();
        } else {
            selectTestEnv();
        }

        testUrlCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Unchecking is ignored, so when selectTestEnv unchecks the other box its listener
                // does nothing and no loop follows. Tapping the box that is already checked
                // unchecks it, which leaves both boxes empty and productSelected unchanged.
                if (isChecked) {
                    productSelected = false;
                    selectTestEnv();
                }
            }
        });

        productUrlCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    productSelected = true;
                    selectProductEnv();
                }
            }
        });
    }

    private void selectTestEnv() {
        testUrlCheck.setChecked(true);
        productUrlCheck.setChecked(false);
    }

    private void selectProductEnv() {
        testUrlCheck.setChecked(false);
        productUrlCheck.setChecked(true);
    }

    private void applyChange() {
        // Comparing with the live mode means a commit without a change restarts nothing.
        if (productSelected == AppConfig.releaseMode) {
            Toast.makeText(getActivity(), "未做更改", Toast.LENGTH_SHORT).show();
            dismiss();
            return;
        }

        // The mode is set in memory before it is persisted and before services are re-initialised,
        // so initAppServices runs with the new value in place.
        AppConfig.releaseMode = productSelected;
        // The value is a Boolean, so put stores it with putBoolean.
        UrlSwitcherPrefs.put(getActivity(), "BASE_URL_TAG", productSelected);

        if (AppConfig.releaseMode) {
            Toast.makeText(getActivity(), "更改为正式环境，请重新登陆App", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "更改为测试环境，请重新登陆App", Toast.LENGTH_SHORT).show();
        }
        dismiss();

        // getActivity() is still used after dismiss(). The activity is finished only after
        // services restart, and login is launched from that finishing activity.
        AppInitializer.initAppServices(getActivity());

        getActivity().finish();

        LoginLauncher.getInstance().launchLogin(getActivity());
    }
}
