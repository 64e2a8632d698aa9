/*
 * A bean that JAXB fills from one keyword's XML through the getter and setter pairs, in the order
 * propOrder gives. The clone method returns a copy whose further-reading list is separate from the
 * original's.
 */
package com.selradex.documentation;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The description of a Go keyword shown in quick documentation, read from {@code /keywordDescriptions/<keyword>.xml}:
 * the keyword, the link to its section of the language specification, the description (HTML) and further reading.
 */
@XmlRootElement(name = "goKeywordDescription")
@XmlType(propOrder = {"keyword", "specificationLink", "descriptionText", "furtherReadingLinks"})
public class GoKeywordDescription implements Cloneable {
  private String myKeyword;
  private String mySpecificationLink;
  private String myDescriptionText;
  // Starts as an empty list, so a description with no furtherReadingLink elements reads as empty
  // rather than null. The getter returns this same list, so JAXB and callers add to it in place.
  private List<String> myFurtherReadingLinks = new ArrayList<>();

  public String getKeyword() {
    return myKeyword;
  }

  public void setKeyword(String keyword) {
    myKeyword = keyword;
  }

  public String getSpecificationLink() {
    return mySpecificationLink;
  }

  public void setSpecificationLink(String specificationLink) {
    mySpecificationLink = specificationLink;
  }

  public String getDescriptionText() {
    return myDescriptionText;
  }

  public void setDescriptionText(String descriptionText) {
    myDescriptionText = descriptionText;
  }

  // Each link is read from its own repeated furtherReadingLink element, with no wrapping element
  // around the list.
  @XmlElement(name = "furtherReadingLink")
  public @NotNull List<String> getFurtherReadingLinks() {
    return myFurtherReadingLinks;
  }

  public void setFurtherReadingLinks(@NotNull List<String> furtherReadingLinks) {
    myFurtherReadingLinks = furtherReadingLinks;
  }

  @Override
  public GoKeywordDescription clone() {
    try {
      // super.clone copies each field as it stands; the strings cannot change, so the copy can
      // share them.
      GoKeywordDescription copy = (GoKeywordDescription)super.clone();
      // Gives the copy its own list, so adding a link to the clone leaves the original's list
      // unchanged.
      copy.myFurtherReadingLinks = new ArrayList<>(myFurtherReadingLinks);
      return copy;
    }
    catch (CloneNotSupportedException e) {
      // Not reached, because the class implements Cloneable; the exception is wrapped unchecked so
      // clone needs no throws clause.
      throw new IllegalStateException(e);
    }
  }
}
