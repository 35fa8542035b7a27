a = b + 1
total = (price * count - discount) / 2
name = 'Mr.' || last first
if length(name) > 10 & \done then say 'long name'
x = -y ** 2 // 7
list~append(sum(a, b))
