/*
 * Checked exception that carries a SharedPreferences editor, so the code that catches it can reach
 * the editor.
 */
package me.belratro.method;

import android.content.SharedPreferences;

class PrefsEditorException extends Exception {
 private static final long serialVersionUID = 1L;
  private SharedPreferences.Editor editor;
  
  PrefsEditorException(SharedPreferences.Editor editor) {
    this.editor = editor;
  }
  
  SharedPreferences.Editor getEditor() {
    return editor;
  }
}
