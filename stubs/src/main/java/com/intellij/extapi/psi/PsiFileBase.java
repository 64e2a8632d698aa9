// Stand-in for the IDE platform: the base of a language's PSI file. The tree is parsed on first use
// with the language's parser definition; the file's document follows tree edits, and a committed
// document edit reparses the tree. The stub tree is built from the tree on each request.
package com.intellij.extapi.psi;

import com.intellij.psi.PsiDirectory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.IStubFileElementType;
import com.intellij.psi.util.PsiModificationTracker;

/**
 * The file never becomes invalid and cannot be renamed: isValid is always true and setName throws,
 * whereas a platform PSI file turns invalid with its deleted virtual file and setName renames that
 * file.
 */
public abstract class PsiFileBase extends PsiElementBase implements PsiFile {
  private final FileViewProvider myViewProvider;
  private final Language myLanguage;
  private FileElement myFileElement;
  private Document myDocument;
  private boolean myReparsing;
  private long myModificationStamp;
  private PsiFile myOriginalFile;

  protected PsiFileBase(FileViewProvider viewProvider, Language language) {
    myViewProvider = viewProvider;
    myLanguage = language;
  }

  private FileElement parse(CharSequence text) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(myLanguage);
    Project project = getProject();
    return (FileElement)definition.createParser(project).parse(
      definition.getFileNodeType(), PsiBuilderFactory.getInstance().createBuilder(project, definition, definition.createLexer(project), text));
  }

  @Override
  public ASTNode getNode() {
    if (myFileElement == null) {
      myFileElement = parse(myViewProvider.getContents());
      myFileElement.setPsi(this);
      myFileElement.setChangeListener(() -> {
        myModificationStamp++;
        PsiModificationTracker.COUNT.incrementAndGet();
        if (myDocument != null && !myReparsing) myDocument.setText(getText());
      });
    }
    return myFileElement;
  }

  /**
   * Here a stub tree is built even while the AST is loaded, whereas the platform's getStub gives
   * null once the file's AST is loaded.
   */
  public StubElement<?> getStub() {
    IFileElementType type = LanguageParserDefinitions.INSTANCE.forLanguage(myLanguage).getFileNodeType();
    return type instanceof IStubFileElementType ? ((IStubFileElementType<?>)type).getBuilder().buildStubTree(this) : null;
  }

  public Document getDocument() {
    if (myDocument == null) myDocument = new DocumentImpl(getText(), getVirtualFile());
    return myDocument;
  }

  public void commitDocument() {
    if (myDocument == null || myDocument.getText().equals(getText())) return;
    FileElement fresh = parse(myDocument.getText());
    myReparsing = true;
    try {
      getNode().removeRange(getNode().getFirstChildNode(), null);
      getNode().addChildren(fresh.getFirstChildNode(), null, null);
    }
    finally {
      myReparsing = false;
    }
  }

  @Override
  public Project getProject() {
    return myViewProvider.getManager().getProject();
  }

  @Override
  public Language getLanguage() {
    return myLanguage;
  }

  @Override
  public PsiManager getManager() {
    return myViewProvider.getManager();
  }

  @Override
  public PsiFile getContainingFile() {
    return this;
  }

  @Override
  public PsiDirectory getParent() {
    return getContainingDirectory();
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public String getName() {
    return getVirtualFile().getName();
  }

  @Override
  public PsiElement setName(String name) {
    throw new UnsupportedOperationException();
  }

  @Override
  public VirtualFile getVirtualFile() {
    return myViewProvider.getVirtualFile();
  }

  @Override
  public FileViewProvider getViewProvider() {
    return myViewProvider;
  }

  @Override
  public FileType getFileType() {
    return getVirtualFile().getFileType();
  }

  @Override
  public PsiFile getOriginalFile() {
    return myOriginalFile != null ? myOriginalFile : this;
  }

  public void setOriginalFile(PsiFile originalFile) {
    myOriginalFile = originalFile;
  }

  @Override
  public long getModificationStamp() {
    return myModificationStamp;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    visitor.visitFile(this);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + getName();
  }
}
