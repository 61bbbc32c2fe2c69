// Stand-in for the rxpermissions3 library (com.tbruyelle.rxpermissions3), which Maven Central does
// not serve. Only what the app calls: the two constructors and request(String...). Permissions
// already granted answer true at once; otherwise the system dialog is asked for through a headless
// fragment of the activity and the answer (true only when all are granted) arrives when the user
// answers it.
package com.tbruyelle.rxpermissions3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public class RxPermissions {
    private static final String FRAGMENT_TAG = "rxpermissions_standin";

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(@NonNull Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    private Context context() {
        return activity != null ? activity : fragment.requireContext();
    }

    private FragmentManager fragmentManager() {
        return activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
    }

    /**
     * Emits one Boolean: true when every permission is granted, then completes.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) {
                final List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context(), permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                // With no permissions passed, missing stays empty and this emits true; the real
                // rxpermissions3 throws IllegalArgumentException for a request with no
                // permissions.
                if (missing.isEmpty()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                FragmentManager manager = fragmentManager();
                RequestFragment requestFragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
                if (requestFragment == null) {
                    requestFragment = new RequestFragment();
                    manager.beginTransaction().add(requestFragment, FRAGMENT_TAG).commitNow();
                }
                requestFragment.ask(missing.toArray(new String[0]), emitter);
            }
        });
    }

    /**
     * Headless fragment that asks the system for permissions and hands the answer on.
     */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private ObservableEmitter<Boolean> pending;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        @SuppressWarnings("deprecation")
        void ask(String[] permissions, ObservableEmitter<Boolean> emitter) {
            // In this stub, a second request made while one is still waiting ends the waiting one
            // with false. The real library keeps one subject per permission, so overlapping
            // requests for a permission share its eventual answer.
            if (pending != null && !pending.isDisposed()) {
                pending.onNext(false);
                pending.onComplete();
            }
            pending = emitter;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            ObservableEmitter<Boolean> emitter = pending;
            pending = null;
            if (!emitter.isDisposed()) {
                emitter.onNext(granted);
                emitter.onComplete();
            }
        }
    }
}
