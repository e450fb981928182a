/*
 * Binds the dialog_maintenance layout, whose root must be a LinearLayout, to three typed fields: a
 * button and two text views. The inflate overloads inflate the layout and pass the root to bind,
 * which looks up each view in turn and throws an exception naming the first absent ID.
 */
package com.example.unitv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.unitv.R;

public final class DialogMaintenanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtmanutencao;

  private DialogMaintenanceBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull TextView txtMessage, @NonNull TextView txtmanutencao) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.txtMessage = txtMessage;
    this.txtmanutencao = txtmanutencao;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false so the layout root is returned; passing
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_maintenance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMaintenanceBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so a missing view can be reported by name
    int id;
    // Breaking out of this labelled block skips the return, so id still holds the ID that failed.
    // For example, if btnOk is found but txtMessage is not, the message names txtMessage.
    missingId: {
      id = R.id.btnOk;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txtmanutencao;
      TextView txtmanutencao = ViewBindings.findChildViewById(rootView, id);
      if (txtmanutencao == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogMaintenanceBinding((LinearLayout) rootView, btnOk, txtMessage,
          txtmanutencao);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
