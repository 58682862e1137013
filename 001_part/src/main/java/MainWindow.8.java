import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;

/**
 * Main frame holding the input file editor, the input file text handling and the drawing panel.
 */
public class MainWindow extends JFrame
{
    /**
     * One chooser is kept so each dialog opens in the directory used last time.
     */
    JFileChooser fileChooser = new JFileChooser();

    class EllipsisFileFilter extends FileFilter
    {
        public boolean accept(File f)
        {
           // Directories must be accepted or the user could not navigate into them.
           if (f.isDirectory())
                return true;
           String extension = Utils.getExtension(f);
           // Only an exact, case-sensitive "input" extension passes, and a file with no extension
           // is rejected.
           if (extension != null)
              if (extension.equals("input"))
                 return true;
              else
                 return false;

           return false;
        }

        // The description of this filter
        public String getDescription()
        {
           return "Ellipsis Input Files";
        }
     }

    /*------------------------    Input file editor panel      -----------------------------*/

    private JTextArea inputFileEditorTextArea;

    /*------------------------  Input file text handling       -----------------------------*/

    class Files
    {
       String lastSavedVersion;                   // the contents of the input file last time the file was loaded or saved
       /**
        * The parse methods consume this text. Each parameter read successfully has its line
        * removed, and each rejected line is moved to linesWithErrors, so reading the same
        * parameter again raises ParameterNotFoundException.
        */
       String inputFile;                          // the contents of the input file being worked on
       boolean unrecognisedParametersFoundLastTime = false;
       String linesWithErrors = "";               // the complete contents of lines with errors are added to this string
       File filename;

       /**
        * Any failure leaves the check box as it was. Even so, a syntax error has moved the line to
        * linesWithErrors, and a successful read has removed the line.
        */
       void parseAndSetBoolean(String parameterName, JCheckBox checkBox)
      /* Reads in the boolean value for the parameter parameterName and sets the */
      /* check box (checkBox) accordingly. If the parameter is missing or has an */
      /* incorrect value, then nothing happens - we just keep the value that the */
      /* check box was initialized to.                                           */
      {
         try {
            boolean onOrOff = parseBoolean(parameterName);
            checkBox.setSelected(onOrOff);
         }
         catch(ParameterNotFoundException e) {}
         catch(ParameterSyntaxErrorException e) {}
      }


       String parseAndRemoveList(String parameterName, int numberOfItems)
                        throws ParameterSyntaxErrorException,
                               ParameterNotFoundException,
                               ParameterIncompatibilityException
      /* Reads a comma separated list of strings from the input file, and returns the list    */
      /* as a string.  Checks that it contains just numberOfItems items.                      */
      {
         String list = parseAndRemoveList(parameterName);

         // The line is already removed from inputFile here, so a wrong count raises
         // ParameterIncompatibilityException without the line going to linesWithErrors.
         verifyThisManyItems(list, numberOfItems);

         return list;
      }

       void verifyThisManyItems(String list, int numberOfItems)
                        throws ParameterIncompatibilityException
      /* Throws an exception if list does not contain exactly numberOfItems items. */
      {
         // Exactly n items means item n exists and item n + 1 does not. For example, n = 3 accepts
         // "1,2,3".
         Statics.nthItem(list, numberOfItems);    // Throws ParameterIncompatibilityException if there is no such item.
         try {
            Statics.nthItem(list, numberOfItems + 1);      // There should be no such item.
         }
         catch(ParameterIncompatibilityException e) { return; }
         // Reached only when item numberOfItems + 1 exists, that is, when there are too many
         // items.
         throw new ParameterIncompatibilityException();
      }


      String parseAndRemoveList(String parameterName)
                        throws ParameterSyntaxErrorException,
                               ParameterNotFoundException
     /* Reads a comma separated list of strings from the input file,               */
     /* and returns the list as a string.                                          */
     {
        int settingIndex = findStartOfValue(parameterName);
        String list = parseStringValueAt(settingIndex);
        return list;
     }

       /**
        * Case is folded so callers only compare with 'X', 'Y' and 'Z'.
        */
       char checkThatCharacterIsXorYorZ(char character)
                        throws ParameterSyntaxErrorException
     /* Throws an exception if character is not either upper or lower case X, Y or Z.  */
     /* Converts lower case X, Y, or Z to the corresponding upper case letter.         */
     {
        if(character == 'x' || character == 'X') return 'X';
        if(character == 'z' || character == 'Z') return 'Z';
        else if(character == 'y' || character == 'Y') return 'Y';
        else throw new ParameterSyntaxErrorException();
     }

      String parseAndRemoveEllipsisGUIList(String parameterName, int numberOfItems)
                        throws ParameterSyntaxErrorException,
                               ParameterNotFoundException,
                               ParameterIncompatibilityException
      /* Reads a comma separated list of strings for an Ellipsis GUI-only parameter     */
      /* which is stored in the input file as an Ellipsis GUI comment "# Ellipsis GUI   */
      /* parameter:..." from the input file, and returns the list as a string.  Checks  */
      /* that it contains just numberOfItems items.                                     */
      {
         // GUI-only parameters are stored on comment lines. The prefix and name are searched for
         // together as one name, so the same matching, parsing and removal rules apply.
         return parseAndRemoveList("# Ellipsis GUI parameter:"+parameterName, numberOfItems);
      }

     String parseAndRemoveEllipsisGUIList(String parameterName)
                        throws ParameterSyntaxErrorException,
                               ParameterNotFoundException
     /* Reads a comma separated list of strings for an Ellipsis GUI-only parameter     */
     /* which is stored in the input file as an Ellipsis GUI comment "# Ellipsis GUI   */
     /* parameter:..." from the input file, and returns the list as a string.          */
     {
        return parseAndRemoveList("# Ellipsis GUI parameter:"+parameterName);
     }

   String parseString(String parameterName)
                       throws ParameterSyntaxErrorException,
                              ParameterNotFoundException
   /* Reads the value of a parameter which is written in the input file as a string */
   /* and returns it in a string.                                                   */
   {
      int settingIndex = findStartOfValue(parameterName);
      String parameterValue = parseStringValueAt(settingIndex);
      return parameterValue;
   }

   int parseInteger(String parameterName)
                       throws ParameterSyntaxErrorException,
                              ParameterNotFoundException
   /* Reads the value of a parameter which is written in the input file as an   */
   /* integer and returns it in an integer.                                    */
   {
      int settingIndex = findStartOfValue(parameterName);
      int parameterValue = parseIntegerValueAt(settingIndex);
      return parameterValue;
   }

   double parseReal(String parameterName)
                       throws ParameterSyntaxErrorException,
                              ParameterNotFoundException
   /* Reads the value of a parameter which is written in the input file    */
   /* as a real and returns it as a Java double.                           */
   {
      int settingIndex = findStartOfValue(parameterName);
      double parameterValue = parseRealValueAt(settingIndex);
      return parameterValue;
   }

   boolean parseBoolean(String parameterName)
                       throws ParameterSyntaxErrorException,
                              ParameterNotFoundException
   /* Reads the value of a parameter which is either "on" or "off"    */
   /* from the input file, and returns it as a Java boolean.          */
   {
      int settingIndex = findStartOfValue(parameterName);
      boolean onOrOff = parseBooleanValueAt(settingIndex);
      return onOrOff;
   }

   String parseStringValueAt(int indexOfStartOfValue)
                         throws ParameterSyntaxErrorException
   /* Reads the quoted or unquoted string which starts at indexOfStartOfValue.   */
   /* Returns the string value. Removes the entire line (incl. trailing comment, */
   /* if any, and the line feed character at the end) from the input file string.   */
   /* If the string is unquoted and the value read contains a space, then          */
   /* ParameterSyntaxErrorException is thrown.         */
   {
      // The first character picks the mode. An unquoted value stops at the first blank, so "title
      // = my run" reads "my", and the trailing check then finds "run" and rejects the line.
      if (inputFile.charAt(indexOfStartOfValue) == '\"')
         return parseQuotedStringValueAt(indexOfStartOfValue, '\"');
      else if (inputFile.charAt(indexOfStartOfValue) == '\'')
         return parseQuotedStringValueAt(indexOfStartOfValue, '\'');
      else
         return parseUnquotedStringValueAt(indexOfStartOfValue);
   }

   String parseUnquotedStringValueAt(int indexOfStartOfValue)
                         throws ParameterSyntaxErrorException
   /* As parseStringValueAt() but for the case of unquoted strings only. */
   {
      String value = parseWord(indexOfStartOfValue);

      // An empty word means the value position holds '\n', as in "title =\n".
      if (value.equals(""))    // then there is no valid unquoted value at this part of the line
      {
         linesWithErrors += removeLine(indexOfStartOfValue); // remove from inputFile and add to linesWithErrors
         throw new ParameterSyntaxErrorException();
      }

      // Check the rest of the line before removing it, because removal shifts everything after it
      // and indexOfStartOfValue would no longer point into this line. If the check fails, that
      // method has already moved the line to linesWithErrors and the removal below is not reached.
      checkThatEverythingElseOnLineIsWhiteSpaceOrComment(skipWord(indexOfStartOfValue));
      removeLine(indexOfStartOfValue);                     // remove from inputFile
      return value;
   }

   String parseQuotedStringValueAt(int indexOfStartOfValue, char quoteSymbol)
                         throws ParameterSyntaxErrorException
   /* As parseStringValueAt() but for the case of quoted strings only.   */
   /* Here quoteSymbol is the delimiter - either " or ' normally.        */
   {
      indexOfStartOfValue++;    // skip over the initial quote
      String value = "";
      while (true)
      {
         // Only the matching quote ends the value. The other quote character is kept, so "it's"
         // works inside double quotes.
         if (inputFile.charAt(indexOfStartOfValue) == quoteSymbol) break;

         // A quoted value may not span lines, so reaching '\n' first rejects the line.
         if (inputFile.charAt(indexOfStartOfValue) == '\n')
         {
            linesWithErrors += removeLine(indexOfStartOfValue); // remove from inputFile and add to linesWithErrors
            throw new ParameterSyntaxErrorException();
         }

         value += inputFile.charAt(indexOfStartOfValue);
         indexOfStartOfValue++;
      }
      // Text after the closing quote must be blank or a comment.
      checkThatEverythingElseOnLineIsWhiteSpaceOrComment(indexOfStartOfValue + 1);
      // index is on the closing quote, which is still on the value's line, so the right line is
      // removed.
      removeLine(indexOfStartOfValue);
      return value;
   }

   void checkThatEverythingElseOnLineIsWhiteSpaceOrComment(int index)
                         throws ParameterSyntaxErrorException
   /* Throws ParameterSyntaxErrorException
    * if the line following index is not entirely blank or is not a comment.
    */
   {
      if (everythingElseOnLineIsWhiteSpaceOrComment(index)) return;
      linesWithErrors += removeLine(index); // remove from inputFile and add to linesWithErrors
      throw new ParameterSyntaxErrorException();
   }

   boolean everythingElseOnLineIsWhiteSpaceOrComment(int index)
      /* If the line following index is not entirely blank or a comment then false is returned */
      /* otherwise true is returned. */
   {
      index = skipWhiteSpace(index);
      // Reaching the end of the text counts as a blank rest of line.
      if (index == inputFile.length()) return true;
      // '#' starts a trailing comment and '\n' ends the line.
      if (inputFile.charAt(index) == '#' || inputFile.charAt(index) == '\n') return true;
      return false;
   }

   double parseRealValueAt(int indexOfStartOfValue) throws ParameterSyntaxErrorException
   /* Reads an unquoted real the starts at indexOfStartOfValue and ends at the next space.  */
   /* Converts it into a double and returns it.                                             */
   /* Removes the entire line (incl. trailing comment, if any)                              */
   /* from the input file string.                                                            */
   {
      String value = parseWord(indexOfStartOfValue);

      double valueInDoubleFormat;
      try
      {
         // Double.parseDouble also accepts forms such as "5" and "1e-3".
         valueInDoubleFormat = Double.parseDouble(value);
      }
      catch (java.lang.NumberFormatException e)
      {
         linesWithErrors += removeLine(indexOfStartOfValue); // remove from inputFile and add to linesWithErrors
         throw new ParameterSyntaxErrorException();
      }

      checkThatEverythingElseOnLineIsWhiteSpaceOrComment(skipWord(indexOfStartOfValue));
      removeLine(indexOfStartOfValue);          // Remove from inputFile
      return valueInDoubleFormat;
   }


   int parseIntegerValueAt(int indexOfStartOfValue) throws ParameterSyntaxErrorException
   /* Reads an unquoted integer which starts at indexOfStartOfValue and ends at the next space.  */
   /* Converts it into a int and returns it.                                              */
   /* Removes the entire line (incl. trailing comment, if any) from the input file string. */
   {
      String value = parseWord(indexOfStartOfValue);

      int valueInIntegerFormat;
      try
      {
         // Integer.parseInt rejects "5.0" and values beyond int range such as "3000000000". Both
         // become syntax errors, with the line moved to linesWithErrors.
         valueInIntegerFormat = Integer.parseInt(value);
      }
      catch (java.lang.NumberFormatException e)
      {
         linesWithErrors += removeLine(indexOfStartOfValue); // remove from inputFile and add to linesWithErrors
         throw new ParameterSyntaxErrorException();
      }

      checkThatEverythingElseOnLineIsWhiteSpaceOrComment(skipWord(indexOfStartOfValue));
      removeLine(indexOfStartOfValue);          // Remove from inputFile
      return valueInIntegerFormat;
   }

   boolean parseBooleanValueAt(int indexOfStartOfValue) throws ParameterSyntaxErrorException
   /* Reads an unquoted word (on or off, or a number) from the file and returns the value it represents */
   /* (on -> true, off -> false, zero -> false, other numbers -> true).                                  */
   /* Removes the entire line (incl. trailing comment, if any) from the input file string.               */
   {
      boolean parsedValue;

      String value = parseWord(indexOfStartOfValue);

      // "on" and "off" are matched case-sensitively, so "On" falls through to the number parse and
      // is rejected.
      if (value.equals("on")) parsedValue = true;
      else if (value.equals("off")) parsedValue = false;
      else
      {
         double numericValue;
         try
         {
            numericValue = Double.parseDouble(value);
         }
         catch (java.lang.NumberFormatException e) // value is no double either
         {
            linesWithErrors += removeLine(indexOfStartOfValue); // remove from inputFile and add to linesWithErrors
            throw new ParameterSyntaxErrorException();
         }
         // "0", "0.0" and "-0" all compare equal to 0.0 and give false. Any other number, such as
         // "2" or "0.5", gives true.
         if (numericValue == 0.0) parsedValue = false;
         else parsedValue = true;
      }

      checkThatEverythingElseOnLineIsWhiteSpaceOrComment(skipWord(indexOfStartOfValue));
      removeLine(indexOfStartOfValue);          // Remove from inputFile
      return parsedValue;
   }


    /**
     * Stops at the same characters as parseWord, so skipWord(i) equals i plus the length of
     * parseWord(i).
     */
    int skipWord(int indexOfStartOfWord)
    {
       int indexOfEndOfWord = indexOfStartOfWord;
       while ((indexOfEndOfWord < inputFile.length()) &&
              (inputFile.charAt(indexOfEndOfWord) != ' ') &&
              (inputFile.charAt(indexOfEndOfWord) != '\t') &&
              (inputFile.charAt(indexOfEndOfWord) != '\n')) indexOfEndOfWord++;

       return indexOfEndOfWord;
    }

   String parseWord(int indexOfStartOfWord)
   {
      return parseWord(indexOfStartOfWord, inputFile);
   }

    String parseWord(int indexOfStartOfWord, String string)
    /* Returns the string that starts at indexOfStartOfWord and ends at   */
    /* the character before next space, tab or line-feed.                 */
    {
        int indexOfEndOfWord = indexOfStartOfWord;
        while ((indexOfEndOfWord < string.length()) &&
              (string.charAt(indexOfEndOfWord) != ' ') &&
              (string.charAt(indexOfEndOfWord) != '\t') &&
              (string.charAt(indexOfEndOfWord) != '\n')) indexOfEndOfWord++;

        // Starting on a blank or '\n' returns "".
        return string.substring(indexOfStartOfWord, indexOfEndOfWord);
    }

    String parseParameterName(int indexOfStartOfParameterName, String string)
    /* Returns the string that starts at indexOfStartOfParameterName       */
    /* and ends at the next space, tab, line-feed or equals symbol.        */
    {
        int indexOfEndOfParameterName = indexOfStartOfParameterName;
        // A GUI-only name contains spaces, so skip the whole "# Ellipsis GUI parameter:" prefix
        // before looking for the end. "# Ellipsis GUI parameter:foo=1" gives "# Ellipsis GUI
        // parameter:foo", and "nrays=5" gives "nrays".
        if (string.charAt(indexOfStartOfParameterName) == '#')
           indexOfEndOfParameterName += "# Ellipsis GUI parameter:".length();
        while ((indexOfEndOfParameterName < string.length()) &&
              (string.charAt(indexOfEndOfParameterName) != ' ') &&
              (string.charAt(indexOfEndOfParameterName) != '\t') &&
              (string.charAt(indexOfEndOfParameterName) != '\n') &&
              (string.charAt(indexOfEndOfParameterName) != '=')) indexOfEndOfParameterName++;

        return string.substring(indexOfStartOfParameterName, indexOfEndOfParameterName);
    }


    String removeLastLineFromString(String string)
    /* Returns the string without the last line.                         */
    /* Assumes that the last line in the string ends in '\n'.            */
    {
       if (string.equals("")) {}

       // Start at length - 2 to pass the '\n' ending the last line, then back up to the previous
       // '\n' and keep everything through it. "a\nb\n" gives "a\n", and a single line "abc\n"
       // gives "".
       int index = string.length() - 2;

       while( (index >= 0) && (string.charAt(index) != '\n') ) index--;

       return string.substring(0, index + 1);
    }



    String extractLine(int indexOfPointInLine)
    /* Searches forwards and backwards from to indexOfPointInLine to find the beginnings */
    /* of the line that contains indexOfPointInLine. Returns this line.                   */
    {
       return findLineWithOptionalRemove(indexOfPointInLine, false);
    }

    String removeLine(int indexOfPointInLine)
    /* Searches forwards and backwards from to indexOfPointInLine to find the beginning  */
    /* and end of the line that contains indexOfPointInLine.                             */
    /* Removes the line from the inputFile string and returns the removed line.          */
    {
       return findLineWithOptionalRemove(indexOfPointInLine, true);
    }
    /**
     * Works on the caller's string and leaves inputFile unchanged.
     */
    String [] removeLine(int indexOfPointInLine, String string)
    /* As removeLine(indexOfPointInLine) but returns the String with the line removed */
    /* in index 0 and the removed line in index 1.                                     */
    {
       return findLineWithOptionalRemove(indexOfPointInLine, true, string);
    }

    String findLineWithOptionalRemove(int indexOfPointInLine, boolean removeLine)
    /* Searches forwards and backwards from to indexOfPointInLine to find the beginning  */
    /* and end of the line that contains indexOfPointInLine.                             */
    /* If removeLine is true, then the line is removed from the inputFile string.        */
    /* Returns the line.                                                                 */
    {
       int indexOfStartOfLine = indexOfPointInLine;
       int indexOfEndOfLine = indexOfPointInLine;

       while ((indexOfStartOfLine >= 1) && (inputFile.charAt(indexOfStartOfLine - 1) != '\n')) indexOfStartOfLine--;
       while ((indexOfEndOfLine < inputFile.length() - 1) && (inputFile.charAt(indexOfEndOfLine) != '\n')) indexOfEndOfLine++;
       // The line includes its terminating '\n' when there is one, so removing it leaves no blank
       // line. For "a=1\nb=2\n" and a point at 2, start is 0, end is 3, the line is "a=1\n" and
       // "b=2\n" remains. On a last line without '\n' the scan stops at the final character, which
       // is then included.
       String lineToBeRemoved = inputFile.substring(indexOfStartOfLine, indexOfEndOfLine + 1);
       if (removeLine) inputFile = inputFile.substring(0, indexOfStartOfLine) +
                                         inputFile.substring(indexOfEndOfLine + 1);
       return lineToBeRemoved;
    }


    String [] findLineWithOptionalRemove(int indexOfPointInLine, boolean removeLine, String string)
    /* Searches forward and backwards from to indexOfPointInLine to find the beginning   */
    /* and end of the line that contains indexOfPointInLine.                             */
    /* If removeLine is true, then the line is removed from the string.                  */
    /* The first item in the returned array is the string with the line/contents removed */
    /* and the second item is the contents of the line which will be removed/extracted.  */
    {
       int indexOfStartOfLine = indexOfPointInLine;
       int indexOfEndOfLine = indexOfPointInLine;

       while ((indexOfStartOfLine >= 1) && (string.charAt(indexOfStartOfLine - 1) != '\n')) indexOfStartOfLine--;
       while ((indexOfEndOfLine < string.length() - 1) && (string.charAt(indexOfEndOfLine) != '\n')) indexOfEndOfLine++;
       String lineToBeRemoved = string.substring(indexOfStartOfLine, indexOfEndOfLine + 1);
       if (removeLine) string = string.substring(0, indexOfStartOfLine) +
                                         string.substring(indexOfEndOfLine + 1);
       String [] stringAndRemovedLine = {string, lineToBeRemoved};
       return stringAndRemovedLine;
    }

    int findStartOfValue(String parameterName) throws ParameterNotFoundException, ParameterSyntaxErrorException
    /* Returns a pointer to the character in the value string where the value of parameterName starts.  */
    /* For example, if the string "nrays = 5000" is in the string, then                                  */
    /* findStartOfValue("nrays") returns a pointer to the '5' character.                                 */
    /* If the setting value cannot be found then ParameterNotFoundException is thrown.                   */
    /* If the setting is found again elsewhere in the string, then a warning is issued by calling        */
    /* warnAboutDuplicateParameter() and the later occurrences are removed.                              */
    {
       int index = 0;

       index = findParameter(parameterName, index);

       if (index == -1) throw new ParameterNotFoundException();

       // Move past the first name so the duplicate search starts after it. Only lines after the
       // first occurrence are removed, so index and everything before it keep their positions.
       index = index + parameterName.length();    // In case parameterName occurs again in the file for some reason.

       if (findParameter(parameterName, index) != -1)
       {
           MessageBoxes.warnAboutDuplicateParameter(MainWindow.this, parameterName);
           // A later match must be the first item on its own line, so every removed line starts
           // after index.
           removeAllOccurences(parameterName, index);
       }

       index = skipWhiteSpace(index);

       // A name followed by anything but '=', as in "nrays 5000", rejects the whole line.
       if (inputFile.charAt(index) != '=')
       {
          linesWithErrors += removeLine(index); // remove from inputFile and add to linesWithErrors
          throw new ParameterSyntaxErrorException();
       }

       // Step over '=' and any blanks. For "nrays = 5000" the name ends at 5, '=' is at 6, and 8
       // (the '5') is returned.
       index++;
       index = skipWhiteSpace(index);

       return index;
    }

    void removeAllOccurences(String parameterName, int indexToSearchFrom)
    /* Repeatedly searches for parameterName, beginning at indexToSearchFrom and   */
    /* removes all lines where it occurs.                                          */
    {
        // Each pass removes one later line. The loop ends when findParameter finds no further
        // match.
        while (true)
        {
           indexToSearchFrom = findParameter(parameterName, indexToSearchFrom);
           if (indexToSearchFrom == -1) return;
           removeLine(indexToSearchFrom);
        }
    }

    int skipWhiteSpace(int index)
    /* Returns a pointer to the first character after index that isn't white space. */
    {
       return skipWhiteSpace(index, inputFile);
    }

    int skipWhiteSpace(int index, String string)
    /* Returns a pointer to the first character after index that isn't white space. */
    {
       while ((string.charAt(index) == ' ') ||
               (string.charAt(index) == '\t')) index++;
       return index;
    }

    boolean parameterIsDefined(String parameterName, String stringToSearch)
    /* Searches for parameterName in stringToSearch.  Returns true if it finds parameterName    */
    /* anywhere else than inside a comment. For example, "nrays=500  #nrays" would return true. */
    /* Returns False otherwise.                                                                 */
    {
       if (findParameter(parameterName, 0, stringToSearch) == -1) return false;
       else return true;
    }

    boolean checkThatParameterIsDefined(String parameterName)
    /* Returns true if parameterName occurs in inputFile anywhere other than inside a comment. */
    /* For example, "nrays=500  #nrays" would return true.                                      */
    /* Returns False otherwise.                                                                */
    {
       return parameterIsDefined(parameterName, inputFile);
    }

    String getAllLinesForSettingsWithThisPrefix(String parameterPrefix)
    /* Returns all the lines that start with parameterPrefix (at the beginning of the lines) and also */
    /* all the lines that start with the Ellipsis GUI comment version of parameterPrefix.              */
    {
       // Plain settings come first, followed by the GUI comment lines.
       return getAllLinesForSettingsWithJustThisPrefix(parameterPrefix) +
              getAllLinesForSettingsWithJustThisPrefix("# Ellipsis GUI parameter:" + parameterPrefix);
    }

    String getAllLinesForSettingsWithJustThisPrefix(String parameterPrefix)
    /* Returns all the lines in the input file that start with parameterPrefix. The first item on */
    /* the line must be parameterPrefix, not just that part of it.                                */
    {
       String lines = "";
       // extractLine leaves the text unchanged, and the increment steps past each hit so the next
       // search starts beyond it. A line counts when the prefix begins at its first non-blank
       // character, so prefix "ray" picks "raytrace = 1" but not "x = ray".
       for(int index = 0; index < inputFile.length(); index++)
       {
          index = findNextOccurenceOfPrefix(parameterPrefix, index);
          if(index == -1) break;
          lines += extractLine(index);
       }
       return lines;
    }

    int findNextOccurenceOfPrefix(String parameterPrefix, int index)
    /* Returns the position of the next occurence of the prefix beginning at index. */
    {
       for(; index < inputFile.length(); index++)
       {
          index = inputFile.indexOf(parameterPrefix, index);
          if(index == -1) break;
          // Hits that are not the first item on their line are skipped by the loop's increment.
          if(thisIsTheLocationOfTheFirstItemOnLine(index)) break;
       }
       return index;
    }


    int findParameter(String parameterName, int index)
    /* Returns the index in the file where parameterName starts, searching from index.        */
    /* If the parameter is not found, then -1 is returned.                                    */
    {
       return findParameter(parameterName, index, inputFile);
    }

    int findParameter(String parameterName, int index, String stringToSearch)
    /* Returns the index in stringToSearch where parameterName starts, searching from index.   */
    /* If the parameter is not found, then -1 is returned.                                     */
    {
       // When a hit is rejected, the increment moves one past it so indexOf finds the next one.
       for(; index < inputFile.length(); index++)
       {
          index = stringToSearch.indexOf(parameterName, index);
          if(index == -1) break;
          // A hit only counts when the name is followed by '=', space, tab or '\n' and only blanks
          // precede it on its line. So "nrays" does not match "nrays2 = 1" or "x = 1 # nrays = 2".
          // A whole-line "# Ellipsis GUI parameter:" name matches because its '#' is the first
          // item.
          if( ((stringToSearch.charAt(index + parameterName.length()) == '=') ||
                    (stringToSearch.charAt(index + parameterName.length()) == ' ') ||
                    (stringToSearch.charAt(index + parameterName.length()) == '\n') ||
                    (stringToSearch.charAt(index + parameterName.length()) == '\t')) &&
                    (thisIsTheLocationOfTheFirstItemOnLine(index, stringToSearch)) ) return index;
       }
       return -1;
    }

   boolean thisIsTheLocationOfTheFirstItemOnLine(int index)
   /* Returns true if only white space (if any) is found on the line before index.  Returns  */
   /* false otherwise.                                                                       */
   {
      return thisIsTheLocationOfTheFirstItemOnLine(index, inputFile);
   }

   boolean thisIsTheLocationOfTheFirstItemOnLine(int index, String string)
   /* Returns true if only white space (if any) is found on the line before index.  Returns  */
   /* false otherwise.                                                                       */
   {
      // Start just before index. Reaching the start of the text or a '\n' having seen only spaces
      // and tabs means index begins the line, so index 0 is always first.
      index--;
      while((index >= 0) && (string.charAt(index) != '\n'))
      {
         if((string.charAt(index) != ' ') && (string.charAt(index) != '\t')) return false;
         index--;
      }
      return true;
   }

   String makeListOfIntegers(int integer, int lengthOfList)
   /* Creates a comma separated list with an integer value repeated lengthOfList times. */
   {
      return makeListOfStrings(""+integer, lengthOfList);
   }

   String makeListOfStrings(String string, int lengthOfList)
   /* Creates a comma separated list with an string value repeated lengthOfList times. */
   {
      String list = "";
      // makeListOfStrings("7", 3) builds "7,7,7," and the trailing comma is then chopped to give
      // "7,7,7".
      for(int i=1; i<=lengthOfList; i++) list = list + string + ",";
      list = Useful.chopAnyTrailingComma(list);
      return list;
   }

   /*-----------------------------------------------------------------*/
   /* Handling of Opening, Loading and Saving of Input Files in the   */
   /* Input file editor panel.                                        */
   /*-----------------------------------------------------------------*/

   boolean inputFileChanged()
   {
      // Refresh inputFile first so the comparison with lastSavedVersion uses the current text.
      updateInputFile();
      return !inputFile.equals(lastSavedVersion);
   }

   void menuLoad()
   /* Performed when the user clicks on the load file button or menu item.  */
   {
      int optionChosen;

      // Yes saves through menuSave, which may itself open Save As or be cancelled. No loads
      // without saving, and Cancel keeps the current file.
      if (inputFileChanged())
      {
         optionChosen = JOptionPane.showConfirmDialog(MainWindow.this,
         "Changes have been made which will be lost when you load a new file.\nDo you want to save the current input file before you load a new one?");
         if (optionChosen == JOptionPane.CANCEL_OPTION) return;
         if (optionChosen == JOptionPane.YES_OPTION) menuSave();
      }

      File newFilename = chooseEllipsisFile(OPEN);

      if(newFilename == null) // then the user pressed the CANCEL button in the ellipsisFileChooser window
                              // and we must abort any further action.
         return;
      // The chooser also returns typed names, so the file may not exist. filename changes only
      // after these checks, so cancelling keeps the current file.
      if (!newFilename.exists())
      {
         JOptionPane.showMessageDialog(MainWindow.this,
                 "No such file.",
                 "Error",
                 JOptionPane.ERROR_MESSAGE);
           return;
      }
      filename = newFilename;

      doLoad();
   }

   void doLoad()
   /* Actually loads the input file called 'filename'. */
   {
      try
      {
         inputFile = "";
         unrecognisedParametersFoundLastTime = false;
         FileReader inFile = new FileReader(filename);
         BufferedReader bufferedInFile = new BufferedReader(inFile);
         while(bufferedInFile.ready()) inputFile += bufferedInFile.readLine() + "\n";
         inputFileEditorTextArea.setText(inputFile);
         updateGUIetc();
         // The baseline is taken after updateGUIetc and before updateInputFile. inputFileChanged
         // runs updateInputFile again before comparing with it.
         lastSavedVersion = new String(inputFile);
         updateInputFile();
         inputFileEditorTextArea.setText(inputFile);
      }
      catch(Exception ex)
      {
         JOptionPane.showMessageDialog(MainWindow.this,
                 "Unexpected error when loading a file: " + ex.getMessage() + "\n"
                       + "Please try again.",
                 "Error",
                 JOptionPane.ERROR_MESSAGE);
      }

   }

   void doSave()
   /* Writes the inputFile to disk with the filename given by the variable filename. */
   {
      try
      {
         // Refresh before writing so the file holds the current text.
         updateInputFile();
         FileWriter outFile = new FileWriter(filename);
         outFile.write(inputFile);
         outFile.close();
         // Updated only after the write and close succeed, so a failed save still counts as
         // unsaved changes.
         lastSavedVersion = new String(inputFile);
      }
      catch(Exception ex)
      {
          JOptionPane.showMessageDialog(MainWindow.this,
              "Unexpected error when saving a file.",
              "Error",
              JOptionPane.ERROR_MESSAGE);
      }
   }

   int locationOfCaretInTextArea = 0;

   void inputFileEditorPaneBecomesVisibleOrFocusGained()
   {
      updateInputFile();
      inputFileEditorTextArea.setText(inputFile);
      // Clamp the remembered caret to the new text. For example, caret 120 with 100 characters
      // gives 99.
      inputFileEditorTextArea.setCaretPosition(Math.min(locationOfCaretInTextArea, inputFile.length() - 1));
   }


   void inputFileEditorPaneFocusLost()
   {
      // While the editor has focus the text area holds the text, so copy it back and remember the
      // caret for when the pane is shown again.
      inputFile = inputFileEditorTextArea.getText();
      locationOfCaretInTextArea = inputFileEditorTextArea.getCaretPosition();
      updateGUIetc();
   }


   /**
    * Passed to chooseEllipsisFile to pick the open or the save dialog.
    */
   static final boolean OPEN = true;
   static final boolean SAVE = false;

   boolean seeAndReportIfSaveNeeded()
   /* Returns true if a Save action is required. If there are no unsaved changes,  */
   /* pops up a message box saying so and returns false.                           */
   {
      // With no file yet, a save is always needed.
      if (filename == null) return true;

      if (!inputFileChanged())  // i.e. if there's no unsaved changes
      {
         JOptionPane.showMessageDialog(MainWindow.this,
                   "No changes need to be saved.",
                    "",
                     JOptionPane.INFORMATION_MESSAGE);
         return false;
      }
      return true;
   }

   void menuSave()
   /* Performed when the user clicks on the save file button or menu item.                   */
   {
      // Without a file name, a plain save becomes Save As.
      if (filename == null)
      {
         menuSaveAs();
         return;
      }

      if (!seeAndReportIfSaveNeeded()) return;

      if(fileHasErrorsAndUserChoosesNotToSave()) return;

      doSave();
   }

   File addEllipsisFileSuffixIfNecessary(File file)
   {
      String filename = file.getName();
      // 6 is the length of ".input". "run.input" is kept, "run" becomes "run.input" and "run.in"
      // becomes "run.in.input". The new File keeps the chosen directory.
      if (!((filename.length() >= 6) && filename.substring(filename.length() - 6).equals(".input")))
      {
         filename += ".input";
         file = new File(file.getParent(), filename);
      }
      return file;
   }

   boolean fileHasErrorsAndUserChoosesNotToSave()
   /* Pops up a warning to the user iff the input file contains lines with errors. */
   /* Returns false iff there are no errors or if the user chooses YES.            */
   /* Returns true iff the user chooses to cancel the requested save.              */
   {
      if(linesWithErrors.equals("")) return false;

      int answer = JOptionPane.showConfirmDialog(MainWindow.this,
             "One or more of the lines in the input file contains errors.\n" +
             "Ellipsis will not be able to load the file in its current state.\n" +
             "Do you want to save the file anyway?",
          "Warning", JOptionPane.YES_NO_OPTION);
      // Only Yes saves. No, or closing the dialog, cancels the save.
      if (answer == JOptionPane.YES_OPTION) return false;

      return true;
   }


   void menuSaveAs()
   /* Actually writes the inputFile to disk with a user specified filename. */
   {
      // Errors are raised before the chooser opens, so declining costs no file selection.
      if(fileHasErrorsAndUserChoosesNotToSave())
        return;

      File newFilename = chooseEllipsisFile(SAVE);

      if(newFilename == null) // then the user pressed the CANCEL button in the ellipsisFileChooser window
                              // and we must abort any further action.
         return;

      newFilename = addEllipsisFileSuffixIfNecessary(newFilename);

      if (newFilename.exists())
      {
         int option = JOptionPane.showConfirmDialog(MainWindow.this,
                "The selected file already exits. Do you want to overwrite it?", "Warning",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
         if (option == JOptionPane.NO_OPTION) return;
      }

      // filename changes only once a target has been chosen and accepted.
      filename = newFilename;
      doSave();
   }

   File chooseEllipsisFile(boolean openOrClose)
   /* Pops up a file chooser window and lets the user choose a file suitable for   */
   /* Ellipsis input or output.  "open = true" if opening, false for saving.  If   */
   /* action cancelled, returns null, else returns user chosen file.               */
   {
      int result;
      // Reset first so repeated calls do not add the filter again. The reset leaves only the
      // accept-all filter.
      fileChooser.resetChoosableFileFilters();
      fileChooser.addChoosableFileFilter(new EllipsisFileFilter());
      if(openOrClose)
      {
         result = fileChooser.showOpenDialog(MainWindow.this);
      } else {
         result = fileChooser.showSaveDialog(MainWindow.this);
      }
      if(result == JFileChooser.APPROVE_OPTION)
      {
         return fileChooser.getSelectedFile();
      } else
      {
         return null;
      }
   }
    }

    /**********************   Main Drawing Panel  ********************************/
    class BackgroundImagePanel extends JPanel
    /* Panel holding a background image, a drawing panel and containers for the  */
    /* material and drawing regions shown on top of the image.                   */
    {
        MaterialRegionContainer materialRegionContainer = new MaterialRegionContainer();
        DrawingRegionContainer drawingRegionContainer = new DrawingRegionContainer();

        private JPanel drawingPanel = new JPanel();

        private Image theBackgroundImage;

    } // end of class BackgroundImagePanel
}
