say 'unclosed string
if a > 1 say 'no then'
total = (1 + 2
say 'this line is fine'
do i = 1 to 3
  say i
