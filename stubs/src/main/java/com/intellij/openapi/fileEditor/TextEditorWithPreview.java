// Stand-in for the IDE platform: a text editor with a preview beside it, under a toolbar and the view actions that
// show the editor alone or with the preview.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public abstract class TextEditorWithPreview implements TextEditor {
  private final TextEditor myEditor;
  private final FileEditor myPreview;
  private final AnAction myShowEditorAction = new LayoutAction("Editor Only", false);
  private final AnAction myShowEditorAndPreviewAction = new LayoutAction("Editor and Preview", true);
  private JPanel myComponent;

  protected TextEditorWithPreview(TextEditor editor, FileEditor preview) {
    myEditor = editor;
    myPreview = preview;
  }

  protected abstract ActionToolbar createToolbar();

  protected abstract ActionGroup createViewActionGroup();

  protected final AnAction getShowEditorAction() {
    return myShowEditorAction;
  }

  protected final AnAction getShowEditorAndPreviewAction() {
    return myShowEditorAndPreviewAction;
  }

  public TextEditor getTextEditor() {
    return myEditor;
  }

  public FileEditor getPreviewEditor() {
    return myPreview;
  }

  @Override
  public Editor getEditor() {
    return myEditor.getEditor();
  }

  @Override
  public VirtualFile getFile() {
    return myEditor.getFile();
  }

  @Override
  public JComponent getComponent() {
    if (myComponent == null) {
      JPanel toolbars = new JPanel(new BorderLayout());
      toolbars.add(createToolbar().getComponent(), BorderLayout.CENTER);
      toolbars.add(ActionManager.getInstance().createActionToolbar("TextEditorWithPreview", createViewActionGroup(), true).getComponent(), BorderLayout.EAST);
      myComponent = new JPanel(new BorderLayout());
      myComponent.add(toolbars, BorderLayout.NORTH);
      myComponent.add(myEditor.getComponent(), BorderLayout.CENTER);
      // The preview is fixed to the east of the editor, where the platform class places the two in
      // a resizable splitter.
      myComponent.add(myPreview.getComponent(), BorderLayout.EAST);
    }
    return myComponent;
  }

  @Override
  public void dispose() {
    // Only the text editor is disposed here; the platform class disposes the preview editor as
    // well.
    Disposer.dispose(myEditor);
  }

  private final class LayoutAction extends AnAction {
    private final boolean myWithPreview;

    private LayoutAction(String text, boolean withPreview) {
      super(text);
      myWithPreview = withPreview;
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      myPreview.getComponent().setVisible(myWithPreview);
    }
  }
}
