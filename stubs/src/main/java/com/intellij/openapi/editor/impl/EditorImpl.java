// Stand-in for the IDE platform: an editor on a document with its carets, the first at an offset.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.editor.VisualPosition;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JPanel;

public final class EditorImpl implements Editor {
  private final Project myProject;
  private final Document myDocument;
  private final List<Caret> myCarets = new ArrayList<>();
  private final SelectionModel mySelectionModel = new SelectionModel();
  private final JComponent myContentComponent = new JPanel();

  public EditorImpl(Document document, int offset) {
    this(null, document, offset);
  }

  public EditorImpl(Project project, Document document, int offset) {
    myProject = project;
    myDocument = document;
    myCarets.add(new CaretImpl(offset));
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public Document getDocument() {
    return myDocument;
  }

  @Override
  public SelectionModel getSelectionModel() {
    return mySelectionModel;
  }

  @Override
  public JComponent getContentComponent() {
    return myContentComponent;
  }

  /**
   * The column is the raw offset from the line start, so a tab counts as one column; the
   * platform's visual column also expands tabs.
   */
  @Override
  public VisualPosition offsetToVisualPosition(int offset) {
    int line = myDocument.getLineNumber(offset);
    return new VisualPosition(line, offset - myDocument.getLineStartOffset(line));
  }

  @Override
  public CaretModel getCaretModel() {
    return new CaretModel() {
      @Override
      public int getOffset() {
        return getPrimaryCaret().getOffset();
      }

      @Override
      public void moveToOffset(int offset) {
        getPrimaryCaret().moveToOffset(offset);
      }

      @Override
      public Caret getPrimaryCaret() {
        return myCarets.get(0);
      }

      @Override
      public List<Caret> getAllCarets() {
        return List.copyOf(myCarets);
      }

      // Adds a caret even where one already stands, whereas the platform returns null there; stub
      // carets are also never clamped or moved by edits.
      @Override
      public Caret addCaret(VisualPosition position, boolean makePrimary) {
        Caret caret = new CaretImpl(myDocument.getLineStartOffset(position.line) + position.column);
        myCarets.add(makePrimary ? 0 : myCarets.size(), caret);
        return caret;
      }

      @Override
      public void removeSecondaryCarets() {
        myCarets.subList(1, myCarets.size()).clear();
      }
    };
  }

  private static final class CaretImpl implements Caret {
    private int myOffset;

    private CaretImpl(int offset) {
      myOffset = offset;
    }

    @Override
    public int getOffset() {
      return myOffset;
    }

    @Override
    public void moveToOffset(int offset) {
      myOffset = offset;
    }
  }
}
