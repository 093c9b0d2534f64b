// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2.RxPermissions): request(...) checks the
// runtime permissions and asks for the missing ones through a headless fragment; the Observable
// emits true when all are granted, false otherwise.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public boolean isGranted(String permission) {
        Context context = activity != null ? activity : fragment.requireContext();
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> {
            boolean all = true;
            for (String p : permissions) all &= isGranted(p);
            if (all) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            FragmentManager fm = activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
            PermissionsFragment headless = (PermissionsFragment) fm.findFragmentByTag(TAG);
            if (headless == null) {
                headless = new PermissionsFragment();
                fm.beginTransaction().add(headless, TAG).commitNow();
            }
            headless.ask(permissions, granted -> {
                emitter.onNext(granted);
                emitter.onComplete();
            });
        });
    }

    /** Headless fragment that asks for permissions and hands the answer to one waiting callback. */
    public static class PermissionsFragment extends Fragment {
        interface Answer {
            void onAnswer(boolean allGranted);
        }

        private static final int REQUEST_CODE = 42;
        /**
         * This fragment keeps one waiting answer, so a second ask before the first result replaces
         * it and the first Observable never emits; the library's fragment keeps a subject for each
         * permission instead.
         */
        private Answer pending;

        @SuppressWarnings("deprecation")
        void ask(String[] permissions, Answer answer) {
            pending = answer;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || pending == null) return;
            boolean all = grantResults.length > 0;
            for (int r : grantResults) all &= r == PackageManager.PERMISSION_GRANTED;
            Answer answer = pending;
            pending = null;
            answer.onAnswer(all);
        }
    }
}
