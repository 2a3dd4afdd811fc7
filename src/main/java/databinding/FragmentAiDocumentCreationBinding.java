/*
 * Inflates the fragment_ai_document_creation layout, or wraps one already inflated, and holds
 * thirteen child views in final fields. They run from a back button and file drop zone through a
 * selected-file block with icon, name and size to a description field and generate button. bind
 * looks the ids up in a fixed order and throws a NullPointerException naming the first missing
 * one, so a returned binding has every field non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the fragment_ai_document_creation layout, all non-null once bound.
 */
public final class FragmentAiDocumentCreationBinding {
  private final LinearLayout root;

  public final View btnBack;

  public final View outlineImportLayout;

  public final View fileDropZone;

  public final View uploadButton;

  public final View uploadSupportText;

  public final View supportedFormats;

  public final View selectedFileLayout;

  public final View fileItem;

  public final ImageView fileIcon;

  public final TextView fileName;

  public final TextView fileSize;

  public final TextView descriptionInput;

  public final View generateButton;

  private FragmentAiDocumentCreationBinding(LinearLayout root, View btnBack, View outlineImportLayout, View fileDropZone, View uploadButton, View uploadSupportText, View supportedFormats, View selectedFileLayout, View fileItem, ImageView fileIcon, TextView fileName, TextView fileSize, TextView descriptionInput, View generateButton) {
    this.root = root;
    this.btnBack = btnBack;
    this.outlineImportLayout = outlineImportLayout;
    this.fileDropZone = fileDropZone;
    this.uploadButton = uploadButton;
    this.uploadSupportText = uploadSupportText;
    this.supportedFormats = supportedFormats;
    this.selectedFileLayout = selectedFileLayout;
    this.fileItem = fileItem;
    this.fileIcon = fileIcon;
    this.fileName = fileName;
    this.fileSize = fileSize;
    this.descriptionInput = descriptionInput;
    this.generateButton = generateButton;
  }

  public LinearLayout getRoot() {
    return root;
  }

  /**
   * A null parent gives the root no layout params from a parent and leaves it unattached.
   */
  public static FragmentAiDocumentCreationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentAiDocumentCreationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout's own root rather than parent, which is what bind
    // casts; parent only lends layout params.
    View root = inflater.inflate(R.layout.fragment_ai_document_creation, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, else this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAiDocumentCreationBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.btn_back;
      // Most fields are plain View, so their casts never fail and any view type under those ids is
      // accepted.
      View btnBack = (View) rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.outline_import_layout;
      View outlineImportLayout = (View) rootView.findViewById(id);
      if (outlineImportLayout == null) {
        break missingId;
      }

      id = R.id.file_drop_zone;
      View fileDropZone = (View) rootView.findViewById(id);
      if (fileDropZone == null) {
        break missingId;
      }

      id = R.id.upload_button;
      View uploadButton = (View) rootView.findViewById(id);
      if (uploadButton == null) {
        break missingId;
      }

      id = R.id.upload_support_text;
      View uploadSupportText = (View) rootView.findViewById(id);
      if (uploadSupportText == null) {
        break missingId;
      }

      id = R.id.supported_formats;
      View supportedFormats = (View) rootView.findViewById(id);
      if (supportedFormats == null) {
        break missingId;
      }

      id = R.id.selected_file_layout;
      View selectedFileLayout = (View) rootView.findViewById(id);
      if (selectedFileLayout == null) {
        break missingId;
      }

      id = R.id.file_item;
      View fileItem = (View) rootView.findViewById(id);
      if (fileItem == null) {
        break missingId;
      }

      id = R.id.file_icon;
      // fileIcon must be an ImageView, or the cast throws ClassCastException instead of taking the
      // missing-id path.
      ImageView fileIcon = (ImageView) rootView.findViewById(id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextView fileName = (TextView) rootView.findViewById(id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.file_size;
      TextView fileSize = (TextView) rootView.findViewById(id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.description_input;
      // descriptionInput is typed TextView, so an EditText under this id also passes, since
      // EditText extends TextView.
      TextView descriptionInput = (TextView) rootView.findViewById(id);
      if (descriptionInput == null) {
        break missingId;
      }

      id = R.id.generate_button;
      View generateButton = (View) rootView.findViewById(id);
      if (generateButton == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups found a view; the root must be a LinearLayout or
      // the cast throws.
      return new FragmentAiDocumentCreationBinding((LinearLayout) rootView, btnBack, outlineImportLayout, fileDropZone, uploadButton, uploadSupportText, supportedFormats, selectedFileLayout, fileItem, fileIcon, fileName, fileSize, descriptionInput, generateButton);
    }
    // Example: if file_icon is absent, the first eight lookups pass and the ninth breaks out with
    // id still R.id.file_icon. The four later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
