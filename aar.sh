# Maven takes no .aar: each unresolved one's classes.jar is installed as its jar.
for artifact in $(mvn -B dependency:resolve | sed -n 's/.*could not be resolved: //p' | sed 's/: .*//; s/,//g'); do
    IFS=: read -r group name _ version <<< "$artifact"
    mvn -q dependency:get -Dartifact=$group:$name:$version:aar -Dtransitive=false
    jar=~/.m2/repository/${group//.//}/$name/$version/$name-$version
    unzip -p $jar.aar classes.jar > $jar.jar
done
