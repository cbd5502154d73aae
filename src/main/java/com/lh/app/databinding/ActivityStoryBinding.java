/*
 * Gives typed access to the views of the activity_story layout: two buttons, an empty-state text,
 * a linear layout, a text view named line, an included menu and a RecyclerView. inflate builds the
 * view tree and passes it to bind. bind looks up each required child by id, wraps the included
 * menu in its own TopPart04Binding, and throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.lh.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lh.app.R;

/**
 * All references are final and are set once in the private constructor, which only bind calls.
 */
public final class ActivityStoryBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnClearStory;

    @NonNull
    public final Button butRemoveStory;

    @NonNull
    public final TextView emptyTvStory;

    @NonNull
    public final LinearLayout lilBtn;

    @NonNull
    public final TextView line;

    /**
     * The included menu is held as its own binding rather than as a plain View.
     */
    @NonNull
    public final TopPart04Binding menu;

    @NonNull
    public final RecyclerView recycleViewStory;

    private ActivityStoryBinding(@NonNull RelativeLayout rootView, @NonNull Button btnClearStory,
                                 @NonNull Button butRemoveStory, @NonNull TextView emptyTvStory,
                                 @NonNull LinearLayout lilBtn, @NonNull TextView line,
                                 @NonNull TopPart04Binding menu, @NonNull RecyclerView recycleViewStory) {
        this.rootView = rootView;
        this.btnClearStory = btnClearStory;
        this.butRemoveStory = butRemoveStory;
        this.emptyTvStory = emptyTvStory;
        this.lilBtn = lilBtn;
        this.line = line;
        this.menu = menu;
        this.recycleViewStory = recycleViewStory;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand that uses no parent and never attaches.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStoryBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false and then adds the view by hand, so parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_story, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStoryBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching, so breaking out of this labeled block leaves
        // id holding the first missing view. That id becomes the exception message below. Lookups
        // run in a fixed order, so only the first absent view is reported.
        missingId: {
            id = R.id.btn_clear_story;
            Button btnClearStory = ViewBindings.findChildViewById(rootView, id);
            if (btnClearStory == null) {
                break missingId;
            }

            id = R.id.but_remove_story;
            Button butRemoveStory = ViewBindings.findChildViewById(rootView, id);
            if (butRemoveStory == null) {
                break missingId;
            }

            id = R.id.empty_tv_story;
            TextView emptyTvStory = ViewBindings.findChildViewById(rootView, id);
            if (emptyTvStory == null) {
                break missingId;
            }

            id = R.id.lil_btn;
            LinearLayout lilBtn = ViewBindings.findChildViewById(rootView, id);
            if (lilBtn == null) {
                break missingId;
            }

            id = R.id.line;
            TextView line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.menu;
            View menu = ViewBindings.findChildViewById(rootView, id);
            if (menu == null) {
                break missingId;
            }
            // The menu view is wrapped as soon as it is found, before the RecyclerView lookup.
            TopPart04Binding binding_menu = TopPart04Binding.bind(menu);

            id = R.id.recycleView_story;
            RecyclerView recycleViewStory = ViewBindings.findChildViewById(rootView, id);
            if (recycleViewStory == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout, so a layout whose root is another type throws
            // ClassCastException here.
            return new ActivityStoryBinding((RelativeLayout) rootView, btnClearStory, butRemoveStory,
                    emptyTvStory, lilBtn, line, binding_menu, recycleViewStory);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
