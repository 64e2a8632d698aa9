// Stand-in for the IDE platform: a checksum over the tokens of a settings file, leaving out the
// tokens a subclass ignores; the file's language gives the lexer.
package com.intellij.openapi.externalSystem.util;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.tree.IElementType;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public abstract class AbstractCrcCalculator implements ExternalSystemCrcCalculator {
  public abstract boolean isIgnoredToken(IElementType tokenType, CharSequence tokenText, ParserDefinition parserDefinition);

  @Override
  public Long calculateCrc(Project project, VirtualFile file, CharSequence fileText) {
    if (!(file.getFileType() instanceof LanguageFileType)) return null;
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(((LanguageFileType)file.getFileType()).getLanguage());
    if (definition == null) return null;
    CRC32 crc = new CRC32();
    Lexer lexer = definition.createLexer(project);
    for (lexer.start(fileText); lexer.getTokenType() != null; lexer.advance()) {
      String text = lexer.getTokenText();
      if (isIgnoredToken(lexer.getTokenType(), text, definition)) continue;
      crc.update(lexer.getTokenType().toString().getBytes(StandardCharsets.UTF_8));
      crc.update(text.getBytes(StandardCharsets.UTF_8));
    }
    return crc.getValue();
  }
}
